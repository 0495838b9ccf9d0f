/*
 * Toggles the detail screen's video in and out of favorites, choosing the action from the button's
 * current label. It then writes or deletes the record keyed by sourceKey and video id in the app
 * database, shows a toast and flips the label.
 */
package com.lorretec;

import android.view.View;
import android.widget.Toast;

import com.github.tvbox.osc.ui.activity.DetailActivity;

public class FavoriteClickListener implements View.OnClickListener {

    public final DetailActivity detailActivity;

    public FavoriteClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        // The label is the only state consulted: the add-to-favorites text means add, and any
        // other text means remove.
        if ( "加入收藏".equals( detailActivity.btnFavorite.getText().toString() ) ) {
            FavoriteRecord favoriteRecord = AppDatabase.getInstance().favoriteDao().find( detailActivity.sourceKey, detailActivity.vodInfo.id );
            // The lookup guards the insert, so a second add for the same source and id creates no
            // duplicate; the toast and label change still happen.
            if ( favoriteRecord == null ) {
                favoriteRecord = new FavoriteRecord();
                favoriteRecord.sourceKey = detailActivity.sourceKey;
                favoriteRecord.vodId = detailActivity.vodInfo.id;
                favoriteRecord.updateTime = System.currentTimeMillis();
                favoriteRecord.name = detailActivity.vodInfo.name;
                favoriteRecord.pic = detailActivity.vodInfo.pic;
                AppDatabase.getInstance().favoriteDao().insert( favoriteRecord );
            }
            Toast.makeText( detailActivity, "已加入收藏夹", Toast.LENGTH_SHORT ).show();
            detailActivity.btnFavorite.setText( "取消收藏" );
        } else {
            FavoriteRecord record = AppDatabase.getInstance().favoriteDao().find( detailActivity.sourceKey, detailActivity.vodInfo.id );
            // If no record exists the database is left alone, but the toast still shows and the
            // label still switches back to the add text.
            if ( record != null ) {
                AppDatabase.getInstance().favoriteDao().delete( record );
            }
            Toast.makeText( detailActivity, "已移除收藏夹", Toast.LENGTH_SHORT ).show();
            detailActivity.btnFavorite.setText( "加入收藏" );
        }
    }
}
