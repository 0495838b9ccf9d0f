package com.github.tvbox.osc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.HomeTabBean;
import com.lorretec.Event;
import com.lorretec.HomeActivityHolder;
import com.lorretec.HomeTabs;
import com.lorretec.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher screen: the home screen of the app, with its row of tab buttons (in the order the
 * user saved) that open the app's screens.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        showTabs();
        EventBus.getDefault().register(this);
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
        tabBar.removeAllViews();
        for (HomeTabBean tab : HomeTabs.loadTabs()) {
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

    public void openTab(String tabId) {
        switch (tabId) {
            case "setting":
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.contentFrame, new HomeActivityHolder(this)).commitNow();
                break;
            case "live":
                startActivity(new Intent(this, LivePlayActivity.class));
                break;
            case "drive":
                startActivity(new Intent(this, DriveActivity.class));
                break;
            default:
                break;
        }
    }
}
