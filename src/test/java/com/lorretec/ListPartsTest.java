/*
 * Exercises the adapter, coroutine-context and database helpers that screens use, calling them
 * directly. One RecyclerView routes each item to a provider by type, and an insert followed by a
 * flush is read back through the cache DAO.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/** The list and record plumbing other screens build on, from their own calls. */
@RunWith(RobolectricTestRunner.class)
public class ListPartsTest {

    /**
     * Writes each item into textId of its layout, records clicks as "position:item" and long
     * clicks as "long item", and returns true to consume the long click.
     */
    static final class TextProvider extends ItemProvider<String> {
        final int layout;
        final int textId;
        final List<String> clicks = new ArrayList<>();

        TextProvider(int layout, int textId) {
            this.layout = layout;
            this.textId = textId;
        }

        @Override
        public int getLayoutId() {
            return layout;
        }

        @Override
        public void convert(ItemViewHolder holder, String item, int position) {
            holder.setText(textId, item);
        }

        @Override
        public void onClick(ItemViewHolder holder, View view, String item, int position) {
            clicks.add(position + ":" + item);
        }

        @Override
        public boolean onLongClick(ItemViewHolder holder, View view, String item, int position) {
            clicks.add("long " + item);
            return true;
        }
    }

    @Test
    public void multiProviderAdapterBindsAndClicksEachTypeThroughItsProvider() {
        TextProvider words = new TextProvider(R.layout.item_search_word_split, R.id.tvSearchWord);
        TextProvider series = new TextProvider(R.layout.item_series, R.id.tvSeries);
        // Items beginning with "Ep" get type 1 and the rest type 0, and providers are keyed by
        // those types, so "word" and "other" go to words and "Ep1" goes to series.
        MultiItemProviderAdapter<String, ItemViewHolder> adapter = new MultiItemProviderAdapter<String, ItemViewHolder>(
                new ArrayList<>(Arrays.asList("word", "Ep1", "other"))) {
            @Override
            public int getItemType(String item) {
                return item.startsWith("Ep") ? 1 : 0;
            }
        };
        adapter.itemProviders = new SparseArray<>();
        adapter.itemProviders.put(0, words);
        adapter.itemProviders.put(1, series);
        RecyclerView list = new RecyclerView(App.getInstance());
        list.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        list.setAdapter(adapter);
        // Gives the list a parent before its rows are fetched with Screens.row.
        new FrameLayout(App.getInstance()).addView(list);
        View ep = Screens.row(list, 1);
        assertEquals("Ep1", ((TextView) ep.findViewById(R.id.tvSeries)).getText().toString());
        ep.performClick();
        Screens.row(list, 2).performClick();
        Screens.row(list, 0).performLongClick();
        // Each provider keeps its own clicks in the order they happened: series has only row 1,
        // while words has the click on row 2 and then the long click on row 0.
        assertEquals(Arrays.asList("1:Ep1"), series.clicks);
        assertEquals(Arrays.asList("2:other", "long word"), words.clicks);
    }

    @Test
    public void coroutineElementIsFoundByItsKey() {
        // Adding the element to the empty context lets get find it by CREATOR, and removing that
        // key gives back the empty context itself.
        SimpleCreatorAdapter element = new SimpleCreatorAdapter();
        CoroutineContext context = EmptyCoroutineContext.INSTANCE.plus(element);
        assertSame(element, context.get(SimpleCreatorAdapter.CREATOR));
        assertSame(EmptyCoroutineContext.INSTANCE, context.minusKey(SimpleCreatorAdapter.CREATOR));
    }

    @Test
    public void deferredInsertAndFlushReachTheDatabase() {
        // Starts from an empty database so the "sites" row read back can only come from this
        // insert.
        Screens.freshDatabase();
        ContentValues values = new ContentValues();
        values.put("key", "sites");
        values.put("data", new byte[]{1, 2});
        // With CONFLICT_REPLACE the insert returns a positive row id; after FlushTask runs, the
        // cache DAO returns the two-byte data for "sites".
        InsertFunction insert = new InsertFunction("cache", SQLiteDatabase.CONFLICT_REPLACE, values);
        assertTrue((Long) insert.apply(AppDatabase.getInstance().getOpenHelper().getWritableDatabase()) > 0);
        FlushTask.INSTANCE.run();
        assertEquals(2, AppDatabase.getInstance().cacheDao().get("sites").data.length);
    }
}
