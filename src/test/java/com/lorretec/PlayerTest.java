/*
 * Exercises the play screen under Robolectric against media the test writes itself. Each test
 * builds a VodInfo with vod() and hands it to start(), which launches PlayActivity through the
 * same intent the app uses. start() keeps each screen's controller so stop() can tear every screen
 * down after the test. Playback time moves only through step() and until(), which idle the main
 * looper by clock steps with a short real sleep between them. The media are Matroska files built
 * by mkv() from nested el() elements, and the test subscribes to EventBus so events posted by the
 * screen collect in events.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.VodInfo;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.github.tvbox.osc.player.controller.VodController;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.PlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.VideoView;

/** The play screen on media made here: Matroska files with two audio tracks and subtitles. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Filled by onEvent while listen() has the test registered; the tests read only the last
     * entry, which is the latest post.
     */
    private final List<Event> events = new ArrayList<>();
    /**
     * Every PlayActivity that start() builds, so stop() can take each one down and the players
     * they hold do not outlive the test.
     */
    private final List<ActivityController<PlayActivity>> screens = new ArrayList<>();

    /**
     * Called by EventBus for each posted Event; registration starts in listen() before each test
     * and ends in stop().
     */
    @Subscribe
    public void onEvent(Event event) {
        events.add(event);
    }

    @Test
    public void controlButtonsMoveEpisodesLoopAndEnd() throws Exception {
        // Three episodes share one two-second file with audio and no subtitles.
        String episode = mkv("ep", 2, true);
        PlayActivity play = start(vod(0, episode, episode, episode), "");
        View controls = play.vodController;
        // Duration is in milliseconds: the file's info duration is seconds * 1000, so 2 s gives
        // 2000 and the total time label reads 00:02.
        until(() -> play.fragment.duration == 2000);
        assertEquals("00:02", Screens.text(controls, R.id.totalTime));
        assertEquals(View.VISIBLE, controls.findViewById(R.id.seekBar).getVisibility());
        assertEquals("暂停", Screens.text(controls, R.id.play_pause));

        // On the first episode, previous does not move: a toast is shown and playIndex stays 0.
        Screens.click(controls, R.id.play_prev);
        assertEquals("已经是第一集了!", Screens.toast());
        assertEquals(0, play.fragment.vodInfo.playIndex);
        // Next and previous then walk the index, seen through the episode names vod() gave, 第n集
        // for index n - 1.
        Screens.click(controls, R.id.play_next);
        assertEquals("第2集", play.fragment.vodInfo.playNote);
        Screens.click(controls, R.id.play_prev);
        assertEquals("第1集", play.fragment.vodInfo.playNote);

        // The loop button toggles its label; while it is on, reaching the end restarts the same
        // episode and announces it by name.
        Screens.click(controls, R.id.loopText);
        assertEquals("循环开", Screens.text(controls, R.id.loopText));
        until(() -> "为您循环播放第1集".equals(Screens.toast()));
        Screens.click(controls, R.id.loopText);
        assertEquals("循环关", Screens.text(controls, R.id.loopText));
        // Played to its end, the episode gives way to the next one, and its saved position is 0.
        until(() -> play.fragment.vodInfo.playIndex == 1);
        // The key matches sourceKey "site", id "1", playFlag "line" and index 0 as set by vod();
        // the default of -1 makes a missing value fail the check.
        assertEquals(0, (int) PrefsUtils.get(KeyHelper.buildKey("site1line0"), -1));
        // Jumping straight to the third and last episode means its end has no next episode to go
        // to.
        play.fragment.vodInfo.playIndex = 2;
        play.fragment.play();
        until(() -> "已经是最后一集了!".equals(Screens.toast()));
        // At the end of the last episode the screen closes itself and the player is left idle.
        assertTrue(play.isFinishing());
        assertEquals(VideoView.STATE_IDLE, play.videoView.getCurrentPlayState());
    }

    @Test
    public void playErrorAndTimeoutAreTold() throws Exception {
        // The URL names a file that does not exist, so the player fails at once.
        PlayActivity play = start(vod(0, "file:///no/such.mkv"), "");
        until(() -> "视频播放出错".equals(Screens.toast()));
        // Moving the clock by the fragment's play timeout after the error brings the second toast.
        step(PlayFragment.PLAY_TIMEOUT);
        assertEquals("播放错误", Screens.toast());
        play.onBackPressed();
        assertTrue(play.isFinishing());
    }

    @Test
    public void errorTriesTheNextLineWhenAutoChangeIsOn() throws Exception {
        // With auto change on, a failed line is replaced by the next flag in seriesFlags before
        // any error is shown.
        PrefsUtils.putBoolean("isAutoChangeSource", true);
        VodInfo vod = vod(0, "file:///no/such.mkv");
        // The second line's only episode is also missing, so after the switch there is nowhere
        // left to go.
        vod.seriesFlags.add("line2");
        vod.seriesMap.put("line2", new ArrayList<>(Arrays.asList(new VodInfo.VodSeries("第1集", "file:///no/other.mkv"))));
        PlayActivity play = start(vod, "");
        until(() -> "line2".equals(play.fragment.vodInfo.playFlag));
        // The switch itself shows no toast; only the second failure, with no further line, shows
        // the error.
        assertEquals(null, Screens.toast());
        until(() -> "视频播放出错".equals(Screens.toast()));
    }

    @Test
    public void audioTrackDialogPicksATrackThatTheNextLoadRestores() throws Exception {
        // Two audio tracks and one subtitle give three track groups: English at 0, French at 1 and
        // the text track at 2.
        String episode = mkv("two", 30, true, "hi");
        PlayActivity play = start(vod(0, episode, episode), "");
        // The audio button is pressed only after the tracks are cached, since the dialog lists
        // them.
        until(() -> TrackSelectionHelper.cachedTracks != null);
        Screens.click(play.vodController, R.id.play_audio);
        SelectionDialog<?> dialog = (SelectionDialog<?>) Screens.dialog();
        assertEquals("切换音轨", Screens.text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals("0 : English, Mono : English", rowText(dialog, 0));
        assertEquals("1 : French, Mono : French", rowText(dialog, 1));
        // Picking French stores its index under audio_track in the player config and closes the
        // dialog; the player then selects group 1 instead of group 0.
        Screens.row(dialog.recyclerView, 1).performClick();
        assertEquals(1, play.fragment.playerConfig.getInt("audio_track"));
        assertFalse(dialog.isShowing());
        ExoPlayer player = ((ExoMediaPlayer) play.videoView.getMediaPlayer()).player;
        until(() -> player.getCurrentTracks().getGroups().get(1).isSelected());
        assertFalse(player.getCurrentTracks().getGroups().get(0).isSelected());

        // Next loads episode two on a new player, fetched again from the video view; the stored
        // config makes it select French once all three groups are known.
        Screens.click(play.vodController, R.id.play_next);
        ExoPlayer next = ((ExoMediaPlayer) play.videoView.getMediaPlayer()).player;
        until(() -> next.getCurrentTracks().getGroups().size() == 3 && next.getCurrentTracks().getGroups().get(1).isSelected());
        assertFalse(next.getCurrentTracks().getGroups().get(0).isSelected());

        // A file with no audio tracks leaves the dialog nothing to list, so a toast is shown
        // instead.
        PlayActivity mute = start(vod(0, mkv("mute", 2, false, "hi")), "");
        until(() -> TrackSelectionHelper.cachedTracks != null);
        Screens.click(mute.vodController, R.id.play_audio);
        assertEquals("没有音轨", Screens.toast());
    }

    @Test
    public void subtitleTracksArePickedShownAndRestored() throws Exception {
        // With no audio the two text tracks are groups 0 and 1; 你好 is tagged Chinese and hello
        // French, because mkv() hands subtitle languages out from the end of its table.
        String episode = mkv("subs", 30, false, "你好", "hello");
        PlayActivity play = start(vod(0, episode, episode), "");
        View controls = play.vodController;
        // The first text track shows by default, its line starting at time 0.
        until(() -> "你好".equals(Screens.text(controls, R.id.subtitleView)));
        assertTrue(play.vodController.subtitleView.hasSubtitles);

        // The subtitle button opens the settings dialog, and its track entry then opens the
        // selection dialog.
        Screens.click(controls, R.id.play_subtitle);
        Screens.click(Screens.dialog().getWindow().getDecorView(), R.id.subtitleTrack);
        SelectionDialog<?> dialog = (SelectionDialog<?>) Screens.dialog();
        assertEquals("0 : Chinese", rowText(dialog, 0));
        // Picking row 1 stores 1 under subtitle_track and switches the player to group 1.
        Screens.row(dialog.recyclerView, 1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, play.fragment.playerConfig.getInt("subtitle_track"));
        ExoPlayer player = ((ExoMediaPlayer) play.videoView.getMediaPlayer()).player;
        until(() -> player.getCurrentTracks().getGroups().get(1).isSelected());
        until(() -> "hello".equals(Screens.text(controls, R.id.subtitleView)));
        // Once hello shows, it stays through 7.9 s more of clock and is gone by 8.1 s.
        step(7900);
        assertEquals("hello", Screens.text(controls, R.id.subtitleView));
        step(200);
        assertEquals("", Screens.text(controls, R.id.subtitleView));

        // The next load restores the picked track.
        Screens.click(controls, R.id.play_next);
        ExoPlayer next = ((ExoMediaPlayer) play.videoView.getMediaPlayer()).player;
        until(() -> "hello".equals(Screens.text(controls, R.id.subtitleView)));
        assertTrue(next.getCurrentTracks().getGroups().get(1).isSelected());
    }

    @Test
    public void subtitleSearchListsResultsAndSizeGrowsToItsCap() throws Exception {
        // Four empty files in Downloads: two named after the vod with .srt and .zip endings, one
        // with another name and one ending in .txt; only the first two are expected as results.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        for (String name : new String[] {"Movie.S01E01.srt", "movie.zip", "Other.srt", "Movie.txt"}) {
            new File(downloads, name).createNewFile();
        }
        PlayActivity play = start(vod(0, mkv("plain", 2, false, "hi")), "");
        Screens.click(play.vodController, R.id.play_subtitle);
        SubtitleSettings settings = (SubtitleSettings) Screens.dialog();
        View settingsView = settings.getWindow().getDecorView();
        Screens.click(settingsView, R.id.subtitleSearch);
        SubtitleSearchDialog search = (SubtitleSearchDialog) Screens.dialog();
        // The search box starts filled with the vod's name.
        assertEquals("Movie", Screens.text(search.rootView, R.id.subtitleSearchInput));
        Screens.click(search.rootView, R.id.subtitleSearchSubmit);
        until(() -> search.adapter.getItemCount() == 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = Screens.row(search.resultView, i);
            rows.add(Screens.text(row, R.id.subtitleName) + " " + Screens.text(row, R.id.subtitleNameInfo));
        }
        // Sorted because result order is not what is checked; the second column labels a plain
        // subtitle file and a zip archive differently.
        rows.sort(null);
        assertEquals(Arrays.asList("Movie.S01E01.srt 文件", "movie.zip 压缩包"), rows);
        // A query that matches none of the files brings a toast instead of rows.
        Screens.type(search.rootView, R.id.subtitleSearchInput, "nothing");
        Screens.click(search.rootView, R.id.subtitleSearchSubmit);
        until(() -> "未查询到匹配字幕".equals(Screens.toast()));

        // Plus adds 2 to the typed size: 20 becomes 22, saved to prefs and applied to the subtitle
        // view in sp, so its pixel size divided by scaledDensity gives 22 back.
        Screens.type(settingsView, R.id.subtitleSizeText, "20");
        Screens.click(settingsView, R.id.subtitleSizePlus);
        assertEquals("22", Screens.text(settingsView, R.id.subtitleSizeText));
        assertEquals(22, PrefsUtils.getInt("subtitle_text_size", 0));
        assertEquals(22f, play.vodController.subtitleView.getTextSize() / play.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // The size is capped at 60: 59 plus 2 stops at 60, and a second plus leaves it there.
        Screens.type(settingsView, R.id.subtitleSizeText, "59");
        Screens.click(settingsView, R.id.subtitleSizePlus);
        Screens.click(settingsView, R.id.subtitleSizePlus);
        assertEquals("60", Screens.text(settingsView, R.id.subtitleSizeText));
        assertEquals(60, PrefsUtils.getInt("subtitle_text_size", 0));
        Screens.click(settingsView, R.id.subtitleClose);
        assertFalse(settings.isShowing());
    }

    @Test
    public void speedPickerPlaysThePickedSpeedAndSavesTheSettings() throws Exception {
        // The speed picker is opened only once playback has begun.
        PlayActivity play = start(vod(0, mkv("speed", 30, false, "hi")), "");
        until(() -> play.videoView.isPlaying());
        Screens.click(play.vodController, R.id.play_speed);
        SelectionDialog<?> dialog = (SelectionDialog<?>) Screens.dialog();
        assertEquals("1.0", rowText(dialog, 2));
        assertEquals("1.5", rowText(dialog, 4));
        // Picking 1.5 relabels the button, sets the player's speed, stores it under sp and copies
        // the whole config into the vod's playerCfg as a string.
        Screens.row(dialog.recyclerView, 4).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1.5", Screens.text(play.vodController, R.id.play_speed));
        assertEquals(1.5f, play.videoView.getSpeed(), 0f);
        assertEquals(1.5, play.fragment.playerConfig.getDouble("sp"), 0);
        assertEquals(play.fragment.playerConfig.toString(), play.fragment.vodInfo.playerCfg);
        // The last event posted is of type 0 and carries the very config object, not an equal one.
        assertEquals(0, events.get(events.size() - 1).type);
        assertSame(play.fragment.playerConfig, events.get(events.size() - 1).obj);
    }

    @Test
    public void skipEditorStepsTheMarksThatTheControllerUses() throws Exception {
        // A 60 s file makes the ending mark, shown as duration minus et, read 01:00 while et is 0.
        String episode = mkv("long", 60, false, "hi");
        PlayActivity play = start(vod(0, episode, episode), "");
        until(() -> play.fragment.duration == 60000);
        Screens.click(play.vodController, R.id.play_skip);
        View editor = Screens.dialog().getWindow().getDecorView();
        assertEquals("片头00:00", Screens.text(editor, R.id.openingTime));
        assertEquals("片尾01:00", Screens.text(editor, R.id.endingTime));

        // Units over 20 s are refused with a toast and the field is cleared.
        Screens.type(editor, R.id.opening_time_unit, "25");
        assertEquals("最大不可超过20s", Screens.toast());
        assertEquals("", Screens.text(editor, R.id.opening_time_unit));
        // With a unit of 10, plus, plus, minus leaves the opening at 10 s.
        Screens.type(editor, R.id.opening_time_unit, "10");
        Screens.click(editor, R.id.opening_time_plus);
        Screens.click(editor, R.id.opening_time_plus);
        Screens.click(editor, R.id.opening_time_minus);
        assertEquals("片头00:10", Screens.text(editor, R.id.openingTime));
        // Ending plus raises et to 5, so the ending mark reads 60 - 5 = 55 s; the change is posted
        // with the same config object, and the controller's skip line shows both marks.
        Screens.click(editor, R.id.ending_time_plus);
        assertEquals("片尾00:55", Screens.text(editor, R.id.endingTime));
        assertEquals(5, play.fragment.playerConfig.getInt("et"));
        assertSame(play.fragment.playerConfig, events.get(events.size() - 1).obj);
        assertEquals("片头00:10 片尾00:05", Screens.text(play.vodController, R.id.skipInfo));
        // Clicking the ending mark would take the current position, which is near the start, so it
        // is refused and et stays 5.
        Screens.click(editor, R.id.endingTime);
        assertEquals("触发误操作，当前一定不是片尾的合理时间", Screens.toast());
        assertEquals(5, play.fragment.playerConfig.getInt("et"));

        // The next episode starts after its opening.
        Screens.click(play.vodController, R.id.play_next);
        // With st at 10 s the new episode starts past its opening.
        until(() -> play.videoView.getCurrentPosition() >= 10000);
        // A long click on the opening mark clears st back to 0.
        editor.findViewById(R.id.openingTime).performLongClick();
        assertEquals(0, play.fragment.playerConfig.getInt("st"));
    }

    @Test
    public void danmakuStartOnceInStepWithThePlayer() throws Exception {
        // Two danmaku items, at 0.5 s and 1.2 s, in an XML file passed through the player config
        // along with danmu set to true.
        File xml = new File(RuntimeEnvironment.getApplication().getCacheDir(), "danmaku.xml");
        try (FileOutputStream out = new FileOutputStream(xml)) {
            out.write("<i><d p=\"0.5,1,25\">第一条</d><d p=\"1.2,1,25\">second</d></i>".getBytes(StandardCharsets.UTF_8));
        }
        PlayActivity play = start(vod(0, mkv("danmaku", 30, false, "x")), "{\"danmaku\":\"" + xml.toURI() + "\",\"danmu\":true}");
        DanmakuView view = play.videoView.getDanMakuView();
        // Once started, the view holds both items, is shown and began at or before the player's
        // position.
        until(() -> view.started);
        assertEquals(2, view.stream.items.size.get());
        assertEquals(View.VISIBLE, view.getVisibility());
        long startedAt = view.startPosition;
        assertTrue(startedAt <= play.videoView.getCurrentPosition());
        // Half a second later startPosition is unchanged, so the view was not started again.
        step(500);
        assertEquals(startedAt, view.startPosition);

        // Given an empty string, run() posts the task again on the main handler, and it is still
        // posted 100 ms later; it is removed by hand so it does not keep running.
        DanmakuSyncTask waiting = new DanmakuSyncTask(play, "");
        waiting.run();
        assertTrue(ThreadUtils.getMainHandler().hasCallbacks(waiting));
        step(100);
        assertTrue(ThreadUtils.getMainHandler().hasCallbacks(waiting));
        ThreadUtils.getMainHandler().removeCallbacks(waiting);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void smallViewsDrawScrollAndFollowTheDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CircularProgressView ring = new CircularProgressView(app);
        ring.measure(0, 0);
        ring.layout(0, 0, ring.getMeasuredWidth(), ring.getMeasuredHeight());
        // Native graphics mode makes the pixel reads real; at 25 the test expects white at (26,
        // 14), upper right, and nothing at (14, 14), upper left.
        ring.accept(25);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        assertEquals(Color.WHITE, bitmap.getPixel(26, 14));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(14, 14));

        FixedDurationScroller scroller = new FixedDurationScroller(app, null);
        scroller.fixedDuration = 600;
        // The 50 ms asked for is replaced by fixedDuration.
        scroller.startScroll(0, 0, 100, 0, 50);
        assertEquals(600, scroller.getDuration());

        ElapsedTimer timer = ElapsedTimer.Holder.INSTANCE;
        // At speed 2 each millisecond of clock counts twice, so 1000 ms of clock adds 2000.
        timer.speed = 2f;
        long before = timer.getElapsedTime();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertEquals(before + 2000, timer.getElapsedTime());

        PlayActivity play = start(vod(0, mkv("turn", 2, false, "x")), "");
        VodController controller = play.vodController;
        // A rotation to 90 degrees turns the screen to reverse landscape and full screen.
        controller.setEnableOrientation(true);
        controller.orientationListener.onOrientationChanged(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, play.getRequestedOrientation());
        assertTrue(play.videoView.isFullScreen());
        // A reading of 0 right after is ignored and orientation stays 90.
        controller.orientationListener.onOrientationChanged(0);
        assertEquals(90, controller.orientation);
        // Both the looper clock and real time move 300 ms, after which 0 is taken: portrait and
        // out of full screen.
        step(300);
        Thread.sleep(300);
        controller.orientationListener.onOrientationChanged(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertFalse(play.videoView.isFullScreen());

        // Switching lines shows a toast and starts the home screen with FLAG_ACTIVITY_CLEAR_TOP as
        // its only flag.
        new LineSwitchToast(() -> play).invoke();
        assertTrue(Screens.toast().startsWith("线路已切换"));
        Intent home = shadowOf(play).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Before
    public void listen() {
        // Registered before each test so onEvent sees everything the screens post.
        EventBus.getDefault().register(this);
    }

    /** Closes the screens, which releases their players. */
    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<PlayActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    static String rowText(SelectionDialog<?> dialog, int position) {
        // Binds the row at position through Screens.row and reads its tvName label.
        return ((TextView) Screens.row(dialog.recyclerView, position).findViewById(R.id.tvName)).getText().toString();
    }

    /** Runs the app's loopers (and its clock) until done holds, up to 5 s of play. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each step, so one already true costs no time; after 500
        // steps of 10 ms the final assert fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            step(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void step(long millis) throws InterruptedException {
        // Runs every main-looper task due within millis, moving the clock forward; the 2 ms real
        // sleep lets work on other threads move between steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(2);
    }

    /** Starts the play screen on vod the way the detail screen does. */
    PlayActivity start(VodInfo vod, String playerCfg) {
        // playerCfg is set before sending, so the screen reads it from the intent like any other
        // field.
        vod.playerCfg = playerCfg;
        // utilcodex follows this test's app (its provider binds it on a device).
        Utils.init(RuntimeEnvironment.getApplication());
        // A plain set-up activity serves as the sender, since PlayActivity.start takes the screen
        // that starts it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlayActivity.start(from, vod);
        // The sent intent is caught by the sender's shadow and used to build the real screen, made
        // visible so its views lay out.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, intent).setup().visible();
        screens.add(screen);
        return screen.get();
    }

    static VodInfo vod(int playIndex, String... urls) {
        VodInfo vod = new VodInfo();
        // Fixed site, id and line name; with the play index they match the saved position key
        // "site1line0" for the first episode.
        vod.sourceKey = "site";
        vod.id = "1";
        vod.name = "Movie";
        vod.playFlag = "line";
        vod.playIndex = playIndex;
        List<VodInfo.VodSeries> series = new ArrayList<>();
        // One episode per URL, named 第1集, 第2集 and so on, all on the single line "line".
        for (int i = 0; i < urls.length; i++) {
            series.add(new VodInfo.VodSeries("第" + (i + 1) + "集", urls[i]));
        }
        vod.seriesFlags.add("line");
        vod.seriesMap.put("line", series);
        return vod;
    }

    /**
     * A Matroska file of the given length, seekable by its cues: with audio, English and French
     * PCM tracks (a short sound at each second); then one text track for each subtitle, its line
     * shown from 0 to 1.5 s.
     */
    static String mkv(String name, int seconds, boolean audio, String... subtitles) throws IOException {
        // Audio tracks take the first two languages; subtitle tracks take them from the end, so
        // the first subtitle is Chinese and a second is French.
        String[][] languages = {{"eng", "English"}, {"fre", "French"}, {"chi", "Chinese"}};
        ByteArrayOutputStream tracks = new ByteArrayOutputStream();
        int number = 0;
        // Track numbers start at 1: the audio tracks get 1 and 2 when audio is true, and number is
        // left at their count for the subtitle tracks to follow.
        for (int i = 0; audio && i < 2; i++) {
            tracks.write(track(++number, 2, "A_PCM/INT/LIT", languages[i],
                    el(0xE1, el(0xB5, ByteBuffer.allocate(8).putDouble(8000).array()), uint(0x9F, 1), uint(0x6264, 16))));
        }
        ByteArrayOutputStream clusters = new ByteArrayOutputStream();
        // One cluster per second, stamped second * 1000, each with a block of 1600 zero bytes per
        // audio track.
        for (int second = 0; second < seconds; second++) {
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            for (int track = 1; track <= number; track++) {
                blocks.write(el(0xA3, block(track, new byte[1600])));
            }
            // Subtitle lines are written only in the first cluster, each with a duration of 1500,
            // so every line shows from 0 to 1.5 s.
            for (int i = 0; second == 0 && i < subtitles.length; i++) {
                blocks.write(el(0xA0, el(0xA1, block(number + 1 + i, subtitles[i].getBytes(StandardCharsets.UTF_8))), uint(0x9B, 1500)));
            }
            clusters.write(el(0x1F43B675, uint(0xE7, second * 1000), blocks.toByteArray()));
        }
        // Subtitle track entries follow the audio ones; with no audio they are numbered from 1.
        for (int i = 0; i < subtitles.length; i++) {
            tracks.write(track(number + 1 + i, 17, "S_TEXT/UTF8", languages[2 - i], new byte[0]));
        }
        // Duration is seconds * 1000, in the same units as the cluster stamps.
        byte[] info = el(0x1549A966, uint(0x2AD7B1, 1000000), el(0x4489, ByteBuffer.allocate(8).putDouble(seconds * 1000).array()));
        byte[] trackList = el(0x1654AE6B, tracks.toByteArray());
        // Cues are built twice: first with a zero cluster position only to learn their length,
        // then with the real offset of the first cluster, which follows info, tracks and cues.
        // Since uint always writes 4 bytes and el an 8-byte size, the second build has the same
        // length and the offset stays right.
        byte[] cues = el(0x1C53BB6B, el(0xBB, uint(0xB3, 0), el(0xB7, uint(0xF7, 1), uint(0xF1, 0))));
        cues = el(0x1C53BB6B, el(0xBB, uint(0xB3, 0), el(0xB7, uint(0xF7, 1), uint(0xF1, info.length + trackList.length + cues.length))));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".mkv");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The header naming the doc type comes first, then one element holding info, tracks,
            // cues and every cluster.
            out.write(el(0x1A45DFA3, text(0x4282, "matroska"), uint(0x4287, 4), uint(0x4285, 2)));
            out.write(el(0x18538067, info, trackList, cues, clusters.toByteArray()));
        }
        // Returns a file: URI for the cache file, which the tests use as an episode URL.
        return file.toURI().toString();
    }

    static byte[] track(int number, int type, String codec, String[] language, byte[] extra) throws IOException {
        // The track number is written under two ids, then the type, codec, both language fields
        // and any codec-specific settings passed in extra.
        return el(0xAE, uint(0xD7, number), uint(0x73C5, number), uint(0x83, type), text(0x86, codec),
                text(0x22B59C, language[0]), text(0x536E, language[1]), extra);
    }

    static byte[] block(int track, byte[] data) {
        // Four header bytes then the data: the track number as a one-byte EBML number with its top
        // bit set, so only up to 127; a zero relative time in bytes 1 and 2, so the frame falls at
        // its cluster's stamp; and 0x80 in byte 3.
        byte[] block = new byte[4 + data.length];
        block[0] = (byte) (0x80 | track);
        block[3] = (byte) 0x80;
        System.arraycopy(data, 0, block, 4, data.length);
        return block;
    }

    /** An EBML element: its id, its size as an 8-byte number and its parts. */
    static byte[] el(int id, byte[]... parts) throws IOException {
        // Parts are joined first so the body size is known before the header is written.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The id is written big-endian without its leading zero bytes: 0xE1 takes one byte,
        // 0x1A45DFA3 four; an id of 0 writes nothing.
        for (int shift = 24; shift >= 0; shift -= 8) {
            if (id >>> shift != 0) {
                out.write(id >>> shift);
            }
        }
        // The size is always 8 bytes: the long's first byte is replaced by 1, the EBML marker for
        // an eight-byte size, leaving seven bytes for the length; a 4-byte body gives 01 00 00 00
        // 00 00 00 04.
        out.write(ByteBuffer.allocate(8).putLong(body.size()).put(0, (byte) 1).array());
        body.writeTo(out);
        return out.toByteArray();
    }

    static byte[] uint(int id, int value) throws IOException {
        // Always four big-endian bytes whatever the value, which keeps element lengths fixed.
        return el(id, ByteBuffer.allocate(4).putInt(value).array());
    }

    static byte[] text(int id, String value) throws IOException {
        return el(id, value.getBytes(StandardCharsets.UTF_8));
    }
}
