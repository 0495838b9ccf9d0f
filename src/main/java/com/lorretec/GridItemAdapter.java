/*
 * List adapter that binds favorite records into grid cells. It calls setInvisible on the language,
 * area and note labels, shows the source name when the source key resolves and sets the title. It
 * then loads a resized, rounded poster with Picasso, or shows a placeholder when there is no
 * picture URL.
 */
package com.lorretec;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.blankj.utilcode.util.EncryptUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class GridItemAdapter extends BaseQuickAdapter {

    public GridItemAdapter() {
        super(R.layout.item_grid, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder holder, Object o) {
        FavoriteRecord item = (FavoriteRecord) o;
        holder.setInvisible(R.id.tvLang, false);
        holder.setInvisible(R.id.tvArea, false);
        holder.setInvisible(R.id.tvNote, false);
        TextView tvYear = holder.findView(R.id.tvYear);
        // An unknown source key hides the label with GONE, so the label takes up no space in the
        // cell.
        if (SourceManager.get().getSource(item.sourceKey) != null) {
            tvYear.setText(SourceManager.get().getSource(item.sourceKey).getName());
            tvYear.setVisibility(View.VISIBLE);
        } else {
            tvYear.setVisibility(View.GONE);
        }
        holder.setText(R.id.tvName, item.name);
        ImageView ivThumb = holder.findView(R.id.ivThumb);
        if (!TextUtils.isEmpty(item.pic)) {
            RequestCreator request = Picasso.get().load(UrlUtils.normalizeUrl(item.pic));
            // The transform is built with an MD5 of the picture URL joined to the name, so two
            // titles that share one poster URL give different inputs.
            RoundedCornerTransform transform = new RoundedCornerTransform(EncryptUtils.encryptMD5ToString(item.pic + item.name));
            transform.resize = true;
            // The target size is 300 by 400 AutoSize mm units converted to pixels, a 3:4 poster
            // shape, with a corner radius of 12 units set below.
            transform.width = AutoSizeUtils.mm2px(context, 300.0f);
            transform.height = AutoSizeUtils.mm2px(context, 400.0f);
            transform.setRoundCorner(AutoSizeUtils.mm2px(context, 12.0f), 0);
            request.transform(transform);
            // The same drawable is shown while loading and when loading fails.
            request.placeholder(R.drawable.img_loading_placeholder);
            request.error(R.drawable.img_loading_placeholder);
            request.into(ivThumb, null);
        } else {
            ivThumb.setImageResource(R.drawable.img_loading_placeholder);
        }
    }
}
