/*
 * Runs the home screen under Robolectric against a fresh SiteServer whose config address is stored
 * as api_url before the home activity is built. Loading is asynchronous, so each step waits with
 * waitFor on a field the screens expose (fragments, items, vodInfo, adapter counts) instead of
 * assuming data has arrived. The tests cover the category grid's paging, filters and border keys,
 * the detail page's favourite, episode, quick-search and download buttons, the search dialog and
 * its history, and the play history. openFirstVideo is the shared path into a detail page, and
 * page switches the pager and returns that page's FilterHost.
 */
package com.lorretec;

import static com.lorretec.Screens.click;
import static com.lorretec.Screens.row;
import static com.lorretec.Screens.text;
import static com.lorretec.Screens.type;
import static com.lorretec.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.activity.FastSearchActivity;
import com.github.tvbox.osc.ui.activity.HistoryActivity;
import com.github.tvbox.osc.ui.activity.HomeActivity;
import com.github.tvbox.osc.ui.activity.PlayActivity;
import com.github.tvbox.osc.ui.activity.SearchActivity;
import com.github.tvbox.osc.ui.view.ChoosePlayPopUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The home site's categories and grid, a video's detail page, search and the history. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Created for each test in startWithConfig and stopped in stopServer, so no test reads another
     * test's server.
     */
    private SiteServer server;
    private HomeActivity home;

    @Before
    public void startWithConfig() throws Exception {
        server = new SiteServer();
        // Runs before the new api_url is stored and the home is built, so whatever SourceManager
        // held from an earlier test is released before this config is read.
        SourceManager.release();
        PrefsUtils.putString("api_url", server.url("/config.json"));
        home = Screens.home();
        // The home is ready only once both category pages exist; the tests go on to index pages 0
        // and 1.
        waitFor(() -> home.fragments.size() == 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Switches the pager, drains pending main-thread work with Screens.idle so the page is
     * attached, then casts it; every page index used here must hold a FilterHost.
     */
    private FilterHost page(int index) {
        home.pager.setCurrentItem(index);
        Screens.idle();
        return (FilterHost) home.fragments.get(index);
    }

    @Test
    public void categoriesShowPagedVideosNarrowedByFilters() {
        assertEquals("Movies", text(row(home.categoryBar, 0), R.id.filterValue));
        FilterHost movies = page(0);
        // Paging steps by ten after a first load of 20: one loadMore gives 30, and the next finds
        // nothing more, so the footer shows its end view.
        waitFor(() -> movies.items.size() == 20);
        assertEquals("Video 0", text(row(movies.grid, 0), R.id.tvName));
        assertEquals("Site One", text(row(movies.grid, 0), R.id.tvYear));
        movies.loadMore();
        waitFor(() -> movies.items.size() == 30);
        movies.loadMore();
        assertEquals(View.VISIBLE, movies.footer.findViewById(R.id.load_more_load_end_view).getVisibility());

        // Picking row 1 of the filter dialog reloads the grid with 10 items, all noted "2023";
        // waiting on !loading as well keeps a half-finished reload from passing the size check.
        click(movies.getView(), R.id.tvFilter);
        RecyclerView years = Screens.dialog().findViewById(R.id.filterValues);
        row(years, 1).performClick();
        waitFor(() -> movies.items.size() == 10 && !movies.loading);
        for (FavoriteRecord video : movies.items) {
            assertEquals("2023", video.note);
        }

        // A down key on the category bar returns false on the filled Movies page yet sets
        // keyHandled, returns true on page 1 once its first load has finished (page == 1), and an
        // up key returns false.
        HomeKeyListener down = new HomeKeyListener(home);
        assertFalse(down.onInBorderKeyEvent(View.FOCUS_DOWN, home.categoryBar));
        assertTrue(home.keyHandled);
        FilterHost empty = page(1);
        waitFor(() -> empty.page == 1);
        assertTrue(down.onInBorderKeyEvent(View.FOCUS_DOWN, home.categoryBar));
        assertFalse(down.onInBorderKeyEvent(View.FOCUS_UP, home.categoryBar));
    }

    /**
     * Clicks grid row 1, which is why later checks expect the title "Movie v1", and waits until
     * the started DetailActivity has its vodInfo.
     */
    private DetailActivity openFirstVideo() {
        FilterHost movies = page(0);
        waitFor(() -> movies.items.size() == 20);
        row(movies.grid, 1).performClick();
        DetailActivity detail = Screens.started(home, DetailActivity.class);
        waitFor(() -> detail.vodInfo != null);
        return detail;
    }

    @Test
    public void detailShowsEpisodesPlaysAndKeepsOneFavourite() {
        DetailActivity detail = openFirstVideo();
        assertEquals("Movie v1", text(detail.getWindow().getDecorView(), R.id.tvName));
        // Three clicks toggle favourite on, off and on again, yet the DAO holds one row; a fourth
        // click removes it, leaving none.
        assertEquals(3, detail.seriesAdapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            click(detail.getWindow().getDecorView(), R.id.btnFavorite);
        }
        assertEquals("取消收藏", detail.btnFavorite.getText().toString());
        assertEquals(1, AppDatabase.getInstance().favoriteDao().getAll().size());
        click(detail.getWindow().getDecorView(), R.id.btnFavorite);
        assertEquals(0, AppDatabase.getInstance().favoriteDao().getAll().size());

        // Choosing row 2 of the episode popup closes it, writes a single history entry with
        // playIndex 2 and note "Ep3", selects that adapter item and starts PlayActivity. The
        // vodInfo extra is JSON, and its seriesMap entry at playFlag and playIndex holds the third
        // episode's address.
        click(detail.getWindow().getDecorView(), R.id.btnSeries);
        ChoosePlayPopUp popup = (ChoosePlayPopUp) Screens.dialog();
        row(popup.recyclerView, 2).performClick();
        Screens.idle();
        assertFalse(popup.isShowing());
        List<VodInfo> history = VodStorage.getHistory(10);
        assertEquals(1, history.size());
        assertEquals(2, history.get(0).playIndex);
        assertEquals("Ep3", history.get(0).playNote);
        assertTrue(detail.seriesAdapter.getItem(2).selected);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        VodInfo playing = GsonUtils.fromJson(play.getStringExtra("vodInfo"), VodInfo.class);
        assertEquals("http://v.example/3.m3u8", playing.seriesMap.get(playing.playFlag).get(playing.playIndex).url);
    }

    @Test
    public void quickSearchStartsOnFirstClickWithWordsAndResults() {
        DetailActivity detail = openFirstVideo();
        // The first click both opens the menu and sets quickSearchStarted. The word list starts
        // with the whole title, then "M", and two results arrive. After the menu is dismissed and
        // reopened, the same two results are there without another wait, and clicking row 1 opens
        // a detail page for that result's vodId.
        click(detail.getWindow().getDecorView(), R.id.btnQuickSearch);
        DetailMenuDialog menu = (DetailMenuDialog) Screens.dialog();
        assertTrue(detail.quickSearchStarted);
        assertEquals("Movie v1", menu.wordAdapter.getItem(0));
        assertEquals("M", menu.wordAdapter.getItem(1));
        waitFor(() -> menu.adapter.getItemCount() == 2);
        menu.dismiss();
        Screens.idle();
        click(detail.getWindow().getDecorView(), R.id.btnQuickSearch);
        DetailMenuDialog again = (DetailMenuDialog) Screens.dialog();
        assertEquals(2, again.adapter.getItemCount());
        String picked = again.adapter.getItem(1).vodId;
        row(again.gridView, 1).performClick();
        DetailActivity other = Screens.started(detail, DetailActivity.class);
        waitFor(() -> other.vodInfo != null);
        assertEquals(picked, other.vodInfo.id);
    }

    @Test
    public void vipEpisodeIsDownloadedThroughTheParseAndAReplyWithoutUrlIsRefused() throws Exception {
        // The first episode is written to the app's downloads folder as "Movie v1 Ep1" holding
        // "MEDIA". After playIndex is moved to the second episode, a second download ends only in
        // the toast.
        DetailActivity detail = openFirstVideo();
        click(detail.getWindow().getDecorView(), R.id.btnDownload);
        File saved = new File(detail.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Movie v1 Ep1");
        waitFor(saved::exists);
        assertEquals("MEDIA", new String(java.nio.file.Files.readAllBytes(saved.toPath())));
        detail.vodInfo.playIndex = 1;
        click(detail.getWindow().getDecorView(), R.id.btnDownload);
        waitFor(() -> "解析失败，无法下载".equals(Screens.toast()));
    }

    @Test
    public void emptyEpisodePopupDoesNothing() {
        // A video with the id "empty" gives an episode popup with no rows, and pressing play
        // leaves the history empty.
        DetailActivity.start(home, "s1", "empty");
        DetailActivity detail = Screens.started(home, DetailActivity.class);
        waitFor(() -> detail.vodInfo != null);
        click(detail.getWindow().getDecorView(), R.id.btnSeries);
        ChoosePlayPopUp popup = (ChoosePlayPopUp) Screens.dialog();
        assertEquals(0, Screens.layout(popup.recyclerView).getChildCount());
        click(detail.getWindow().getDecorView(), R.id.btnPlay);
        assertTrue(VodStorage.getHistory(10).isEmpty());
    }

    @Test
    public void searchRefusesBlankFindsOnBothSitesAndRepeatsFromHistory() {
        // Two spaces count as blank and raise a toast. "Star" resets currentPage to 1 and yields
        // two results, the first named "Star api1".
        Screens.openTab(home, "search");
        SearchActivity search = Screens.started(home, SearchActivity.class);
        click(search.getWindow().getDecorView(), R.id.btnSearch);
        SearchDialog box = (SearchDialog) Screens.dialog();
        View root = box.getWindow().getDecorView();
        type(root, R.id.etSearch, "  ");
        click(root, R.id.btnSearch);
        assertEquals("输入内容不能为空", Screens.toast());
        type(root, R.id.etSearch, "Star");
        click(root, R.id.btnSearch);
        assertEquals(1, box.currentPage);
        waitFor(() -> box.resultAdapter.getItemCount() == 2);
        assertEquals("Star api1", ((FavoriteRecord) box.resultAdapter.getItem(0)).name);

        // History lists the newest word first: after "Star" and then "Moon", row 1 is "Star", and
        // clicking it opens FastSearchActivity titled "Star" with two results.
        search.search("Star");
        search.search("Moon");
        assertEquals("Moon", search.historyAdapter.getItem(0));
        row((RecyclerView) search.findViewById(R.id.mGridViewHistory), 1).performClick();
        Screens.idle();
        FastSearchActivity results = Screens.started(search, FastSearchActivity.class);
        assertEquals("Star", text(results.getWindow().getDecorView(), R.id.tvName));
        RecyclerView grid = results.findViewById(R.id.mGridView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void playedVideoIsListedInHistoryAndDeleted() {
        DetailActivity detail = openFirstVideo();
        click(detail.getWindow().getDecorView(), R.id.btnPlay);
        Screens.openTab(home, "history");
        HistoryActivity history = Screens.started(home, HistoryActivity.class);
        RecyclerView grid = history.findViewById(R.id.mGridView);
        assertEquals("Movie v1", text(row(grid, 0), R.id.tvName));
        row(grid, 0).performLongClick();
        waitFor(() -> VodStorage.getHistory(10).isEmpty());
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
