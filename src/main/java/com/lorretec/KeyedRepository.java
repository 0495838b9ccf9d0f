package com.lorretec;

import android.content.ContentValues;

import java.util.List;

/**
 * Repository for Key-Value entries
 */
public class KeyedRepository extends Repository<StoreEntry<?>> {
    
    /**
     * Private. Use Holder.INSTANCE, which is created when Holder is first accessed.
     */
    private KeyedRepository() {
        super(new StoreEntryTable());
    }

    public boolean hasAny()  {
        return this.exists(null, null);
    }
    
    /**
     * Does a StoreEntry exist having the provided key?
     * 
     * @param key - The entry key
     * @return TRUE if an entry with the provided key exists, FALSE otherwise.
     */
    public boolean existsByKey(String key) {
        // A null key returns false without running a query.
        return (key != null)
                ? this.exists("key=?", new String[] {key})
                : false;
    }
    
    /**
     * Gets the StoreEntry having the specified key.
     * 
     * @param key - The entry key
     * @return StoreEntry or null if StoreEntry does not exist with the provided key
     */
    public StoreEntry<?> findByKey(String key) {
        // A null key returns null without running a query.
        if (key == null) {
            return null; 
        }
        List<StoreEntry<?>> list = 
                this.query("key=?", new String[] {key});
        // If several entries share the key, the first one the query returns wins.
        return (list.size() > 0) ? list.get(0) : null;
    }
    
    /** Stores entry, stamped with the time now, in place of any entry of its key. */
    public void replace(StoreEntry<?> entry) {
        removeByKey(entry.key);
        ContentValues values = new ContentValues();
        values.put("key", entry.key);
        values.put("value", String.valueOf(entry.value));
        values.put("etag", entry.eTag);
        values.put("last_modified", entry.lastModified);
        values.put("time", System.currentTimeMillis());
        table.database().insert(table.name, null, values);
    }

    /** Deletes the entries having the key. */
    public void removeByKey(String key) {
        table.database().delete(table.name, "key=?", new String[] {key});
    }

    /** Deletes every entry. */
    public void clear() {
        table.database().delete(table.name, null, null);
    }

    public static class Holder {
        public static final KeyedRepository INSTANCE = new KeyedRepository();
    }
}
