package com.github.tvbox.osc.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.LiveEpgDate;
import com.github.tvbox.osc.bean.LiveSettingGroup;
import com.lorretec.CallResult;
import com.lorretec.LiveEpgDateAdapter;
import com.lorretec.ChannelListAdapter;
import com.lorretec.LiveEpgDateClickListener;
import com.lorretec.LiveChannelCollectListener;
import com.lorretec.LiveChannelGroupAdapter;
import com.lorretec.LiveChannelListObserver;
import com.lorretec.LiveFocusChangeListener;
import com.lorretec.LivePasswordDialog;
import com.lorretec.LivePlayScrollListener;
import com.lorretec.LiveSettingGroupAdapter;
import com.lorretec.LiveViewModel;
import com.lorretec.SourceManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The live TV screen. It fetches the live channel list from the config's live URL and plays the
 * first open channel. A click on the picture shows the side panel (groups, their channels and the
 * programme-guide dates), a long click the sources of the playing channel; either panel hides after
 * 5 s without input. A long press on a channel adds it to the favourites group or removes it; a
 * group with a password asks for it first.
 */
public class LivePlayActivity extends AppCompatActivity {

    /** The password dialog's listener: the locked group, and its channel to play once it opens. */
    public static class PasswordCallback implements LivePasswordDialog.PasswordListener {
        public final LivePlayActivity owner;
        public final int groupIndex;
        public final int channelIndex;

        public PasswordCallback(LivePlayActivity owner, int groupIndex, int channelIndex) {
            this.owner = owner;
            this.groupIndex = groupIndex;
            this.channelIndex = channelIndex;
        }
    }

    public View channelLayout;
    public RecyclerView settingList;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable hideChannelListRunnable = () -> {
        channelLayout.setVisibility(View.GONE);
        settingList.setVisibility(View.GONE);
    };
    public final List<LiveChannelGroup> liveChannelGroupList = new ArrayList<>();
    /** Groups opened with their password. */
    public final Set<Integer> unlockedGroups = new HashSet<>();
    public String enteredPassword;
    public boolean isCollectGroupSelected;
    public LiveViewModel viewModel;
    public ExoPlayer player;
    public LiveChannelGroupAdapter groupAdapter;
    public ChannelListAdapter channelAdapter;
    public LiveEpgDateAdapter dateAdapter;
    public LiveSettingGroupAdapter settingAdapter;
    public LiveChannelItem playingChannel;
    public int playingGroup = -1;
    /** The group whose password is being asked for. */
    public int passwordGroupIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        channelLayout = findViewById(R.id.channelLayout);
        settingList = findViewById(R.id.settingList);
        player = new ExoPlayer.Builder(this).setLoadControl(com.lorretec.BufferTimeDialog.loadControl()).build();
        SurfaceView videoView = findViewById(R.id.videoView);
        player.setVideoSurfaceView(videoView);
        videoView.setOnClickListener(v -> showPanel(channelLayout));
        videoView.setOnLongClickListener(v -> {
            showPanel(settingList);
            return true;
        });

        groupAdapter = new LiveChannelGroupAdapter();
        groupAdapter.setOnItemClickListener((adapter, view, position) -> {
            restartHideTimer();
            if (isLocked(position)) {
                showPasswordDialog(position, 0);
            } else {
                showGroup(position);
            }
        });
        RecyclerView groupList = list(R.id.groupList, groupAdapter);
        onRowFocus(groupList, (view, hasFocus) ->
                groupAdapter.setFocusedPosition(hasFocus ? groupList.getChildAdapterPosition(view) : -1));

        channelAdapter = new ChannelListAdapter();
        channelAdapter.setOnItemClickListener((adapter, view, position) -> {
            restartHideTimer();
            playChannel(groupAdapter.selectedIndex, position);
        });
        channelAdapter.setOnItemLongClickListener(new LiveChannelCollectListener(this));
        RecyclerView channelList = list(R.id.channelList, channelAdapter);
        LiveFocusChangeListener channelFocus = new LiveFocusChangeListener(this);
        onRowFocus(channelList, (view, hasFocus) -> {
            channelFocus.onFocusChange(view, hasFocus);
            channelAdapter.setSelectedIndex(hasFocus ? channelList.getChildAdapterPosition(view) : -1);
        });

        dateAdapter = new LiveEpgDateAdapter();
        dateAdapter.setOnItemChildClickListener(new LiveEpgDateClickListener(this));
        list(R.id.dateList, dateAdapter);
        showEpgDates();

        settingAdapter = new LiveSettingGroupAdapter();
        settingAdapter.setOnItemClickListener((adapter, view, position) -> {
            restartHideTimer();
            selectSource(position);
        });
        list(R.id.settingList, settingAdapter);

        viewModel = new ViewModelProvider(this).get(LiveViewModel.class);
        viewModel.channelGroups.observe(this, new LiveChannelListObserver(this));
        viewModel.result.observe(this, this::play);
        loadLiveSource();
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacks(hideChannelListRunnable);
        player.release();
        super.onDestroy();
    }

    private RecyclerView list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setAdapter(adapter);
        list.addOnScrollListener(new LivePlayScrollListener(this));
        return list;
    }

    /** Gives each row of list, as it is laid out, the focus listener. */
    private static void onRowFocus(RecyclerView list, View.OnFocusChangeListener listener) {
        // A row restyled on focus is rebound in place: a new row view would take the focus away.
        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnFocusChangeListener(listener);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /** Loads the live list once the config's load has ended (the config may arrive after the screen opens). */
    public void loadLiveSource() {
        SourceManager.get().configLoad.thenRun(this::fetchLiveSource);
    }

    /** Fetches the list at the config's live URL and parses it; a list that can't be fetched is empty. */
    public void fetchLiveSource() {
        HttpUrl url = HttpUrl.parse(SourceManager.get().liveUrl);
        if (url == null) {
            viewModel.loadLiveSource(CallResult.ofSuccess(false, "", null, null));
            return;
        }
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                viewModel.loadLiveSource(CallResult.ofSuccess(false, "", call, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                viewModel.loadLiveSource(CallResult.ofSuccess(false, response.body().string(), call, response));
            }
        });
    }

    public void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /** With no channels there is nothing to show: the screen closes. */
    public void onEmptyChannelList() {
        finish();
    }

    /** Lists the loaded groups and plays the first channel of the first open group that has one. */
    public void initLiveChannelList() {
        groupAdapter.setNewData(liveChannelGroupList);
        for (int i = 0; i < liveChannelGroupList.size(); i++) {
            if (!isLocked(i) && !liveChannelGroupList.get(i).getLiveChannels().isEmpty()) {
                playChannel(i, 0);
                return;
            }
        }
        showGroup(0);
    }

    public boolean isLocked(int groupIndex) {
        return !liveChannelGroupList.get(groupIndex).getGroupPassword().isEmpty()
                && !unlockedGroups.contains(groupIndex);
    }

    /** The channels of a group; none while it is locked. */
    public List<LiveChannelItem> getChannelsOfGroup(int groupIndex) {
        return isLocked(groupIndex) ? new ArrayList<>() : liveChannelGroupList.get(groupIndex).getLiveChannels();
    }

    /** Selects a group and lists its channels, marking the playing one. */
    public void showGroup(int groupIndex) {
        groupAdapter.setSelectedPosition(groupIndex);
        isCollectGroupSelected = groupIndex == 0;
        channelAdapter.setNewData(getChannelsOfGroup(groupIndex));
        channelAdapter.setPlayingIndex(groupIndex == playingGroup ? playingChannel.getChannelIndex() : -1);
    }

    public void playChannel(int groupIndex, int channelIndex) {
        playingChannel = getChannelsOfGroup(groupIndex).get(channelIndex);
        playingGroup = groupIndex;
        showGroup(groupIndex);
        List<LiveSettingGroup> sources = new ArrayList<>();
        for (int i = 0; i < playingChannel.getChannelUrls().size(); i++) {
            sources.add(new LiveSettingGroup(i, "源" + (i + 1)));
        }
        settingAdapter.selectedIndex = playingChannel.sourceIndex;
        settingAdapter.setNewData(sources);
        viewModel.loadChannel(playingChannel);
    }

    /** Plays the playing channel from another of its sources. */
    public void selectSource(int sourceIndex) {
        playingChannel.sourceIndex = sourceIndex;
        settingAdapter.selectedIndex = sourceIndex;
        settingAdapter.notifyDataSetChanged();
        viewModel.loadChannel(playingChannel);
    }

    /** Plays what loading a channel gave: its URL. */
    public void play(Object url) {
        if (url instanceof String) {
            player.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this))
                    .createMediaSource(MediaItem.fromUri((String) url)));
            player.prepare();
            player.play();
        }
    }

    public void showPasswordDialog(int groupIndex, int channelIndex) {
        mainHandler.removeCallbacks(hideChannelListRunnable);
        passwordGroupIndex = groupIndex;
        LivePasswordDialog dialog = new LivePasswordDialog(this);
        dialog.setOnListener(new PasswordCallback(this, groupIndex, channelIndex));
        dialog.show();
    }

    /** The name and own password of the group being asked for. */
    public String[] getPasswordParams() {
        LiveChannelGroup group = liveChannelGroupList.get(passwordGroupIndex);
        return new String[]{group.getGroupName(), group.getGroupPassword()};
    }

    /** The programme-guide dates: the last six days and today, today selected. */
    private void showEpgDates() {
        List<LiveEpgDate> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            dates.add(new LiveEpgDate(i, new SimpleDateFormat("MM月dd日", Locale.CHINA).format(day.getTime()),
                    new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime())));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        dateAdapter.setNewData(dates);
        dateAdapter.setSelectedIndex(6);
        selectDate(dates.get(6).getDateParamVal());
    }

    /** Shows which day of the programme guide is selected. */
    public void selectDate(String date) {
        ((TextView) findViewById(R.id.tvEpgDate)).setText(date);
    }

    private void showPanel(View panel) {
        channelLayout.setVisibility(panel == channelLayout ? View.VISIBLE : View.GONE);
        settingList.setVisibility(panel == settingList ? View.VISIBLE : View.GONE);
        restartHideTimer();
    }

    /** The side panels hide 5 s after the last input. */
    public void restartHideTimer() {
        mainHandler.removeCallbacks(hideChannelListRunnable);
        mainHandler.postDelayed(hideChannelListRunnable, 5000);
    }
}
