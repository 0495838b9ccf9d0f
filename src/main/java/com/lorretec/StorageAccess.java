/*
 * Abstract storage operations: opening a session or a record, finding single entries, vods,
 * sources, configs, sites and history by key, running a combined query over a date range with type
 * and keyword iterators, and listing rows in full, by one key, by a key pair, or filtered and
 * sorted.
 */
package com.lorretec;

import java.util.Iterator;

public abstract class StorageAccess {
    public abstract SessionHandle openSession();
    public abstract RecordHandle openRecord(String key, RecordKey rk);
    public abstract EntryHandle findEntry(String key, String id);
    public abstract RowCursor queryVods(String sourceKey, String typeId, String tid, Iterator filters);
    public abstract ColumnQuery findVodByKey(String k);
    public abstract QueryResult queryCombined(String query, String startDate, String endDate, Iterator types, Iterator keywords);
    public abstract ColumnQuery findSourceByKey(String k);
    public abstract ColumnQuery findConfigByName(String name);
    public abstract SqlQuery findSiteByKey(String k);
    public abstract TableQuery findHistoryByKey(String k);
    public abstract ListQuery listAll();
    public abstract ListQuery listFiltered(String sortBy, String filterType, boolean ascending);
    public abstract ListQuery listByKey(String k);
    public abstract ListQuery listByPair(String k1, String k2);
}
