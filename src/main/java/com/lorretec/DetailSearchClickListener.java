/*
 * Runs when the detail screen's search button is clicked. The first click starts a title search.
 * It cancels requests tagged quick_search, clears the words and results, seeds the words from the
 * title, sends a segmentation request tagged fenci to SearchCallback, and calls startQuickSearch.
 * Every click then builds the menu dialog, posts the result and word lists to EventBus, and shows
 * the dialog. Search tasks saved when the dialog was last dismissed are resubmitted to a new pool.
 * Dismissing stops the pool and saves its queued tasks.
 */
package com.lorretec;

import android.content.DialogInterface;
import android.view.View;

import com.github.tvbox.osc.ui.activity.DetailActivity;

import java.net.URLEncoder;
import java.util.concurrent.Executors;
import org.greenrobot.eventbus.EventBus;

public class DetailSearchClickListener implements View.OnClickListener {
    public final DetailActivity activity;

    public DetailSearchClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The checked sources are re-read on every click, even when a search is already running.
        activity.checkedSearchSources = AppUtils.getCheckedSearchSources();
        // The flag is set here and never cleared, so the search starts only once and later clicks
        // just reopen the dialog.
        if (!activity.quickSearchStarted) {
            activity.quickSearchStarted = true;
            ((HttpClientHolder.Holder) null).instance.cancelTag("quick_search");
            activity.quickSearchWords.clear();
            activity.searchTitle = activity.vodInfo.name;
            activity.quickSearchData.clear();
            // The words begin with whatever AppUtils.splitToChars returns for the title.
            activity.quickSearchWords.addAll(AppUtils.splitToChars(activity.searchTitle));
            // The title is encoded so that spaces and non-ASCII characters survive in the query
            // string.
            String encodedText = URLEncoder.encode(activity.searchTitle);
            String apiUrl = "http://api.pullword.com/get.php?source=" + encodedText + "&param1=0&param2=0&json=1";
            ((HttpRequest<String>) new HttpRequest<String>(apiUrl).tag("fenci")).execute(new SearchCallback(activity));
            activity.startQuickSearch();
        }
        DetailMenuDialog dialog = new DetailMenuDialog(activity);
        EventBus.getDefault().post(new Event(2, activity.quickSearchData));
        EventBus.getDefault().post(new Event(4, activity.quickSearchWords));
        dialog.show();
        // Pending tasks exist only after an earlier dismissal. They go to a fresh pool of 5
        // threads, and the list is set to null so that only the next dismissal fills it again.
        if (activity.pendingSearchTasks != null && activity.pendingSearchTasks.size() > 0) {
            activity.searchExecutor = Executors.newFixedThreadPool(5);
            for (Runnable runnable : activity.pendingSearchTasks) {
                activity.searchExecutor.execute(runnable);
            }
            activity.pendingSearchTasks.clear();
            activity.pendingSearchTasks = null;
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // shutdownNow returns only tasks that had not started; running tasks are
                    // interrupted, not kept.
                    if (activity.searchExecutor != null) {
                        // Keep the unfinished tasks so they can resume when the dialog opens again
                        activity.pendingSearchTasks = activity.searchExecutor.shutdownNow();
                        // Set to null so that a later click builds a new pool only when there are
                        // pending tasks.
                        activity.searchExecutor = null;
                    }
                } catch (Throwable th) {
                    // Shutdown errors are only printed, so dismissing never throws.
                    th.printStackTrace();
                }
            }
        });
    }
}
