/*
 * Loads a video's detail from its site on an IO thread and shows it; from then on vodInfo is the
 * state every action reads. Episodes come from series(), play and download use playIndex, and
 * quick search fills quickSearchData and the AppState queue. Events arrive over the default
 * EventBus, registered in onCreate and unregistered in onDestroy. Player config events are taken
 * only while playing is set, which play sets and onResume clears. Until the detail arrives vodInfo
 * is null, and play, download and series guard against that.
 */
package com.github.tvbox.osc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.YNZJ5013.osd0.R;
import com.blankj.utilcode.util.ThreadUtils;
import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.ui.view.ChoosePlayPopUp;
import com.lorretec.AppDatabase;
import com.lorretec.AppState;
import com.lorretec.DetailScrollRunnable;
import com.lorretec.DownloadListener;
import com.lorretec.DownloadParseCallback;
import com.lorretec.DownloadStartTask;
import com.lorretec.HttpRequest;
import com.lorretec.ParseUrlTask;
import com.lorretec.DetailSearchClickListener;
import com.lorretec.Event;
import com.lorretec.FavoriteRecord;
import com.lorretec.FavoriteClickListener;
import com.lorretec.SeriesAdapter;
import com.lorretec.SiteApi;
import com.lorretec.SourceManager;
import com.lorretec.VodPlayEvent;
import com.lorretec.VodRecord;
import com.lorretec.VodStorage;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A video's page: its name and note, its episodes of the first play flag, the favourite button,
 * the episode popup and quick search. Playing an episode records it in the history.
 */
public class DetailActivity extends AppCompatActivity {
    public String sourceKey;
    public VodInfo vodInfo;
    public TextView btnFavorite;
    public TvRecyclerView seriesView;
    public SeriesAdapter seriesAdapter;
    // quick search
    public HashMap<String, String> checkedSearchSources;
    public boolean quickSearchStarted;
    public String searchTitle;
    public final List<String> quickSearchWords = new ArrayList<>();
    public final List<Object> quickSearchData = new ArrayList<>();
    public List<Runnable> pendingSearchTasks;
    public ExecutorService searchExecutor;
    public final DownloadListener downloads = new DownloadListener();
    /** Whether the play screen on top was started here (until this page shows again). */
    public boolean playing;

    /**
     * The two extras are read back in onCreate under the same names.
     */
    public static void start(Context context, String sourceKey, String id) {
        context.startActivity(new Intent(context, DetailActivity.class).putExtra("sourceKey", sourceKey).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        sourceKey = getIntent().getStringExtra("sourceKey");
        String id = getIntent().getStringExtra("id");
        btnFavorite = findViewById(R.id.btnFavorite);
        // The label depends only on whether a favourite row exists for this site key and id.
        btnFavorite.setText(AppDatabase.getInstance().favoriteDao().find(sourceKey, id) == null ? "加入收藏" : "取消收藏");
        btnFavorite.setOnClickListener(new FavoriteClickListener(this));
        seriesView = findViewById(R.id.mGridViewSeries);
        seriesView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        seriesAdapter = new SeriesAdapter();
        // The position is used as an index into series(), since the adapter holds that list.
        seriesAdapter.setOnItemClickListener((adapter, view, position) -> {
            vodInfo.playIndex = position;
            play();
        });
        seriesView.setAdapter(seriesAdapter);
        findViewById(R.id.btnPlay).setOnClickListener(v -> play());
        findViewById(R.id.btnSeries).setOnClickListener(v -> showSeriesPopup());
        findViewById(R.id.btnDownload).setOnClickListener(v -> download());
        findViewById(R.id.btnQuickSearch).setOnClickListener(new DetailSearchClickListener(this));
        EventBus.getDefault().register(this);
        SourceBean site = SourceManager.get().getSource(sourceKey);
        // The detail is fetched off the main thread; onSuccess runs on the main thread, where the
        // views are touched.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<VodInfo>() {
            @Override
            public VodInfo doInBackground() throws Throwable {
                return SiteApi.detail(site, id);
            }

            @Override
            public void onSuccess(VodInfo info) {
                if (info == null) {
                    Toast.makeText(DetailActivity.this, "没找到数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The player config kept with the played video (speed, skip marks, tracks) plays again.
                VodRecord record = AppDatabase.getInstance().historyDao().findByKey(sourceKey, info.id);
                // The stored record is parsed as a VodInfo only to read its playerCfg.
                String kept = record == null ? null : VodStorage.getGson().fromJson(record.dataJson, VodInfo.class).playerCfg;
                // A kept config wins unless it is null or empty; a record holding "" leaves the
                // site's own playerCfg in place.
                info.playerCfg = kept == null || kept.isEmpty() ? info.playerCfg : kept;
                showVod(info);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared when this page returns to the front, so config events posted after the play
        // screen closes are ignored.
        playing = false;
    }

    /** The player config that the play screen started here posts is kept with the video and its record. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerConfig(Event event) {
        // Only type 0 events count; their object's text is taken as the config and saved with the
        // video.
        if (event.type == 0 && playing) {
            vodInfo.playerCfg = event.obj.toString();
            VodStorage.saveVodInfo(sourceKey, vodInfo);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showVod(VodInfo info) {
        vodInfo = info;
        ((TextView) findViewById(R.id.tvName)).setText(info.name);
        ((TextView) findViewById(R.id.tvNote)).setText(info.note);
        // series() reads vodInfo.playFlag, so vodInfo has to be assigned first.
        seriesAdapter.setNewData(series());
        // Posted so the scroll to playIndex runs after the new list is laid out.
        seriesView.post(new DetailScrollRunnable(this, info.playIndex));
    }

    /** The episodes of the playing flag (an empty list when the video has none). */
    public List<VodInfo.VodSeries> series() {
        // The stored list itself is returned, so play's selected flags change vodInfo's episodes;
        // a missing vodInfo or flag gives a fresh empty list that is not stored.
        List<VodInfo.VodSeries> series = vodInfo == null ? null : vodInfo.seriesMap.get(vodInfo.playFlag);
        return series == null ? new ArrayList<>() : series;
    }

    /**
     * Searches the checked sites for searchTitle, five at a time; each site's finds go to the menu,
     * and another site's find of this video (same name) to the site switch queue.
     */
    public void startQuickSearch() {
        // Five threads cap how many sites are searched at the same time.
        searchExecutor = Executors.newFixedThreadPool(5);
        // Captured once so each task searches the title as it was at the start.
        String title = searchTitle;
        // The switch queue is reset and tied to this video before any results arrive.
        AppState.getInstance().newQueue();
        AppState.getInstance().owner = vodInfo;
        for (SourceBean site : SourceManager.get().getSourceBeanList()) {
            // A site is searched only if it is searchable and its key is among the checked
            // sources.
            if (!site.isSearchable() || !checkedSearchSources.containsKey(site.getKey())) {
                continue;
            }
            searchExecutor.execute(() -> {
                try {
                    List<FavoriteRecord> found = SiteApi.videos(site, SiteApi.search(site, title, 1));
                    // Results are merged on the UI thread, so quickSearchData is changed only
                    // there.
                    runOnUiThread(() -> {
                        quickSearchData.addAll(found);
                        for (FavoriteRecord video : found) {
                            // With sourceKey "a" and title "X", a video named "X" found on site
                            // "b" is queued, while finds on "a" or with other names are not.
                            if (!site.getKey().equals(sourceKey) && title.equals(video.name)) {
                                AppState.getInstance().queue(video);
                            }
                        }
                        // Each site's finds are posted as a type 2 event.
                        EventBus.getDefault().post(new Event(2, found));
                    });
                } catch (Exception e) {
                    // a site that fails to answer adds nothing
                }
            });
        }
    }

    /**
     * Downloads the selected episode into the app's download folder: a spider site's address is
     * resolved by its spider, a vip line's through the config's first parse service.
     */
    public void download() {
        if (vodInfo == null || series().isEmpty()) {
            return;
        }
        // playIndex has to lie within series(), or get throws.
        VodInfo.VodSeries episode = series().get(vodInfo.playIndex);
        String title = vodInfo.name + " " + episode.name;
        SourceBean site = SourceManager.get().getSource(sourceKey);
        // Spider sites resolve the address on their own thread; vip lines request the first parse
        // service's address followed by the episode address and save to target; any other episode
        // starts downloading from its address through the listener's handler.
        if (site.getType() != 1) {
            Executors.newSingleThreadExecutor().execute(new ParseUrlTask(site, vodInfo.playFlag, episode.url, downloads, this, title));
        } else if (SourceManager.get().getVipParseFlags().contains(vodInfo.playFlag) && !SourceManager.get().parseBeanList.isEmpty()) {
            File target = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), title);
            new HttpRequest<String>(SourceManager.get().parseBeanList.get(0).url + episode.url)
                    .execute(new DownloadParseCallback(sourceKey, vodInfo.playFlag, downloads, this, target.getPath()));
        } else {
            downloads.getHandler().post(new DownloadStartTask(downloads, this, title, episode.url));
        }
    }

    public void showSeriesPopup() {
        new ChoosePlayPopUp(this, series(), vodInfo).show();
    }

    /** An episode picked in the popup. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlay(VodPlayEvent event) {
        // Compared by identity, so only the popup opened for this page's own vodInfo starts
        // playback here.
        if (event.vodInfo == vodInfo) {
            play();
        }
    }

    /** Plays the selected episode, and records the video in the history. */
    public void play() {
        if (vodInfo == null || series().isEmpty()) {
            return;
        }
        // All flags are cleared first, so only the chosen episode stays marked.
        for (VodInfo.VodSeries episode : series()) {
            episode.selected = false;
        }
        VodInfo.VodSeries episode = series().get(vodInfo.playIndex);
        episode.selected = true;
        // Set before saving, so the history records the name of the episode being played.
        vodInfo.playNote = episode.name;
        seriesAdapter.notifyDataSetChanged();
        VodStorage.saveVodInfo(sourceKey, vodInfo);
        // Set before the play screen starts, so the config events it posts are accepted.
        playing = true;
        PlayActivity.start(this, vodInfo);
    }
}
