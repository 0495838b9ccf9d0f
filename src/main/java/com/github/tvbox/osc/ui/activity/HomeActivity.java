/*
 * Builds the launcher: the tab bar comes from the saved tab list and is rebuilt on event 18.
 * loadHome fetches the API config on an IO thread and turns the home site's category reply into
 * one pager page per category, with a horizontal bar of names above. Tabs go through openTab,
 * which starts another activity, shows a dialog or puts the settings fragment into contentFrame.
 */
package com.github.tvbox.osc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.YNZJ5013.osd0.R;
import com.blankj.utilcode.util.ThreadUtils;
import com.github.tvbox.osc.bean.HomeTabBean;
import com.github.tvbox.osc.bean.SourceBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorretec.SettingsFragment;
import com.lorretec.ApiConfigDialog;
import com.lorretec.HomePageFragment;
import com.lorretec.StoreHouseDialog;
import com.lorretec.Event;
import com.lorretec.FilterHost;
import com.lorretec.FilterValueAdapter;
import com.lorretec.FragmentTabAdapter;
import com.lorretec.HomeSettingsFragment;
import com.lorretec.HomeKeyListener;
import com.lorretec.HomeTabs;
import com.lorretec.LineSwitchToast;
import com.lorretec.PrefsUtils;
import com.lorretec.SiteApi;
import com.lorretec.SourceManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * The launcher screen: a row of tab buttons (in the order the user saved) that open the app's
 * screens, and the home site of the API config: its categories as tabs, each a grid of videos.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * One page per category, in the same order as the names in the category bar.
     */
    public final List<HomePageFragment> fragments = new ArrayList<>();
    /**
     * Index of the page on screen, kept current by the page change listener.
     */
    public int currentIndex;
    /** Set when the category bar handed a DOWN key on to the page below it. */
    public boolean keyHandled;
    public TvRecyclerView categoryBar;
    public ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        showTabs();
        categoryBar = findViewById(R.id.categoryBar);
        categoryBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Key presses at the bar's edges go to a listener that holds this activity.
        categoryBar.setOnInBorderKeyEventListener(new HomeKeyListener(this));
        pager = findViewById(R.id.mViewPager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
        EventBus.getDefault().register(this);
        loadHome();
        // Only on a fresh start, not after recreation with saved state, and only when the
        // home_activity preference is 1, live playback opens at once.
        if (savedInstanceState == null && PrefsUtils.getInt("home_activity", 0) == 1) {
            openTab("live");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Event 18: the home tabs were reordered. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event event) {
        if (event.type == 18) {
            showTabs();
        }
    }

    public void showTabs() {
        ViewGroup tabBar = findViewById(R.id.tabBar);
        // Cleared first so a rebuild after reordering does not append a second set of buttons.
        tabBar.removeAllViews();
        for (HomeTabBean tab : HomeTabs.loadTabs()) {
            // Hidden tabs get no button.
            if (!tab.visible) {
                continue;
            }
            TextView button = (TextView) LayoutInflater.from(this).inflate(R.layout.item_home_tab, tabBar, false);
            button.setText(tab.tabName);
            button.setTag(tab.tabId);
            button.setOnClickListener(v -> openTab(tab.tabId));
            tabBar.addView(button);
        }
    }

    /** Loads the API config (api_url) and shows its home site's categories. */
    public void loadHome() {
        String apiUrl = PrefsUtils.getString("api_url", "");
        // Without a saved API address nothing loads and the pager stays empty.
        if (TextUtils.isEmpty(apiUrl)) {
            return;
        }
        // The new future replaces the manager's configLoad before the background work starts.
        CompletableFuture<Void> configLoad = SourceManager.get().configLoad = new CompletableFuture<>();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<JsonObject>() {
            @Override
            public JsonObject doInBackground() throws Throwable {
                try {
                    SourceManager.get().loadConfig(apiUrl);
                } finally {
                    // Completed in finally so the future is released even when loadConfig throws;
                    // the exception still reaches onFail.
                    configLoad.complete(null);
                }
                SourceBean home = SourceManager.get().getHomeSourceBean();
                // With no home site the reply is an empty object, which showCategories turns into
                // zero pages.
                return home == null ? new JsonObject() : SiteApi.categories(home);
            }

            @Override
            public void onSuccess(JsonObject categories) {
                showCategories(SourceManager.get().getHomeSourceBean(), categories);
            }

            @Override
            public void onFail(Throwable t) {
                // The failure message shows in a short toast; the pages already shown stay.
                Toast.makeText(HomeActivity.this, "配置加载失败 " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showCategories(SourceBean site, JsonObject reply) {
        // Pages are rebuilt from scratch and a new pager adapter is set below, so old category
        // pages are replaced.
        fragments.clear();
        List<String> names = new ArrayList<>();
        // filters maps a type_id to its filter array; a category with no entry gets null, as does
        // every category when the reply has no filters.
        JsonObject filters = reply.has("filters") ? reply.getAsJsonObject("filters") : new JsonObject();
        if (reply.has("class")) {
            // Each class entry adds a name and a page in the same step, so bar position equals
            // pager position, e.g. the third name selects page 2.
            for (JsonElement element : reply.getAsJsonArray("class")) {
                JsonObject category = element.getAsJsonObject();
                String typeId = category.get("type_id").getAsString();
                names.add(category.get("type_name").getAsString());
                fragments.add(new FilterHost(site, typeId, filters.has(typeId) ? filters.getAsJsonArray(typeId) : null));
            }
        }
        FilterValueAdapter categoryAdapter = new FilterValueAdapter();
        categoryAdapter.setNewData(names);
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> pager.setCurrentItem(position));
        categoryBar.setAdapter(categoryAdapter);
        pager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
    }

    public void openTab(String tabId) {
        switch (tabId) {
            case "setting":
                // Back takes the settings list off the grid: one back stack entry, however often it is opened
                getSupportFragmentManager().popBackStackImmediate();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.contentFrame, new HomeSettingsFragment(this)).addToBackStack(null).commit();
                // Runs the commit now so the settings fragment is in contentFrame when this
                // returns; the config case looks it up right after.
                getSupportFragmentManager().executePendingTransactions();
                break;
            case "live":
                startActivity(new Intent(this, LivePlayActivity.class));
                break;
            case "drive":
                startActivity(new Intent(this, DriveActivity.class));
                break;
            case "search":
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case "config":
            case "push":
                // the settings screen's API dialog, opened the way its API row does; a new address loads
                openTab("setting");
                // Read before the dialog opens; on dismiss the home reloads only if the saved
                // address changed, so closing without edits loads nothing.
                String apiUrl = PrefsUtils.getString("api_url", "");
                ApiConfigDialog dialog = new ApiConfigDialog(this);
                // Wired to the fragment just placed in contentFrame, which is why the commit above
                // runs synchronously.
                dialog.setOnListener(new SettingsFragment.ApiClickListener.ApiDialogListener(new SettingsFragment.ApiClickListener(
                        (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame))));
                dialog.setOnDismissListener(d -> {
                    if (!apiUrl.equals(PrefsUtils.getString("api_url", ""))) {
                        loadHome();
                    }
                });
                dialog.show();
                break;
            case "line":
                StoreHouseDialog lines = new StoreHouseDialog(this);
                // After a line is picked the dialog's afterPick hook runs the toast handler, which
                // is built with the dialog itself.
                lines.afterPick = new LineSwitchToast(lines);
                lines.show();
                break;
            case "history":
            case "collect":
                // The extra is true only for the collect tab; the history tab passes false.
                startActivity(new Intent(this, HistoryActivity.class).putExtra("collect", tabId.equals("collect")));
                break;
            // Unknown tab ids do nothing.
            default:
                break;
        }
    }
}
