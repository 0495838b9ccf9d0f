package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.blankj.utilcode.util.ThreadUtils;
import com.github.tvbox.osc.bean.MoreSourceBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * The store-house ("more sources") dialog. It fetches the source list of the selected store house
 * (else the first of custom_store_house), a JSON list of MoreSourceBean, through MoreSourceCallback;
 * a 304 reply is served from the stored list. A picked source becomes the API config and afterPick
 * runs: the app restarts with it (or, from the home screen's line tab, the home screen reloads); the
 * reset button drops the shown store house and its stored replies.
 */
public class StoreHouseDialog extends BaseDialog implements ActivityHost {
    /** The state the dialog was last left in: 0 shown, 1 restarting. */
    public static int currentState;

    public final Context context;
    public final TextView textView;
    public final View loadingLayout;
    public final LinearLayout sourceList;
    public final ArrayList<MoreSourceBean> storeHouses;
    public MoreSourceBean storeHouse;
    public Function0<?> afterPick = new RestartAppAction(this);

    public StoreHouseDialog(Activity activity) {
        super(activity);
        this.context = activity;
        setContentView(R.layout.dialog_more_source);
        textView = findViewById(R.id.tvInfo);
        textView.setOnClickListener(NoOpClickListener.INSTANCE);
        loadingLayout = findViewById(R.id.loadingLayout);
        sourceList = findViewById(R.id.llSources);
        storeHouses = AppUtils.getCachedObjectList("custom_store_house", MoreSourceBean.class);
        MoreSourceBean selected = AppUtils.getCachedObject("custom_store_house_selected", MoreSourceBean.class);
        storeHouse = selected != null ? selected : storeHouses.isEmpty() ? null : storeHouses.get(0);
        findViewById(R.id.btnReset).setOnClickListener(view -> reset());
    }

    @Override
    public void show() {
        currentState = 0;
        super.show();
        textView.post(new TextFocusRunnable(this));
        if (storeHouse != null) {
            String url = storeHouse.getSourceUrl();
            textView.setText(storeHouse.getSourceName());
            AppUtils.showView(loadingLayout);
            new HttpRequest<String>(url).tag("STORE_KEY").cacheKey("STORE_KEY" + url)
                    .execute(new MoreSourceCallback(this, storeHouse));
        }
    }

    /** Shows the sources that the store house bean replied with. */
    public static void onSourcesLoaded(StoreHouseDialog owner, MoreSourceBean bean, CallResult<String> callResult) {
        AppUtils.hideView(owner.loadingLayout);
        List<MoreSourceBean> sources = GsonUtils.fromJsonType(callResult.data, GsonUtils.listOf(MoreSourceBean.class));
        owner.showSources(sources != null ? sources : new ArrayList<>());
    }

    /** One row per source; a click makes it the API config and runs afterPick. */
    public void showSources(List<MoreSourceBean> sources) {
        sourceList.removeAllViews();
        for (MoreSourceBean source : sources) {
            TextView row = new TextView(context, null, 0, R.style.DialogButton);
            row.setText(source.getSourceName());
            row.setOnClickListener(view -> {
                PrefsUtils.putString("api_url", source.getSourceUrl());
                PrefsUtils.put("api_url_bean", source);
                currentState = 1;
                dismiss();
                afterPick.invoke();
            });
            sourceList.addView(row);
        }
    }

    /** Removes the shown store house from the list, then clears the selection and stored replies. */
    private void reset() {
        if (storeHouse != null) {
            CollectionsKt.removeAll(storeHouses, new SourceUrlMatcher(storeHouse.getSourceUrl()));
            ThreadUtils.executeByIo(new StoreHouseClearTask(storeHouses, storeHouses.iterator()));
        }
        dismiss();
    }
}
