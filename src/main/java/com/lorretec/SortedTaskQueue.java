/*
 * Ordered store of DanmakuItem entries. Types 0, 1 and 2 keep a TreeSet sorted by the TimeOrder,
 * IndexOrder or PriorityOrder comparator, while type 4 keeps a LinkedList in insertion order.
 * Adds, removals and clears take the lock object and adjust an atomic count, which count() returns
 * directly. iterate lets a visitor stop early or drop items, and iterateLocked runs it under the
 * same lock. subRange copies the items between two times into a new list-backed queue.
 */
package com.lorretec;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务排序队列
 */
public class SortedTaskQueue implements Cache {

    /**
     * Either a TreeSet ordered by the chosen comparator or, when queueType is 4, a LinkedList in
     * insertion order.
     */
    public Collection<DanmakuItem> items;

    /**
     * Cached element count that each mutating method keeps in step, so count() reads it without
     * locking.
     */
    public final AtomicInteger size = new AtomicInteger(0);

    public boolean synchronizedMode;

    /**
     * 0, 1 and 2 pick a TreeSet ordering; 4 marks a list-backed queue.
     */
    public int queueType = 0;

    public DanmakuItem startMarker;

    public DanmakuItem endMarker;

    public SortedTaskQueue subQueue;

    public DanmakuItem rangeStart;

    public DanmakuItem rangeEnd;

    /**
     * Monitor taken by mutations and by iterateLocked.
     */
    public Object lock = new Object();

    public SortedTaskQueue() {
        this(0, false);
    }

    /**
     * type=4 使用 LinkedList，其余使用按策略排序的 TreeSet
     */
    public SortedTaskQueue(int type, boolean synchronizedMode) {
        OrderStrategy strategy = null;
        if (type == 0) {
            strategy = new TimeOrder(synchronizedMode);
        } else if (type == 1) {
            strategy = new IndexOrder(synchronizedMode);
        } else if (type == 2) {
            strategy = new PriorityOrder(synchronizedMode);
        }
        // Type 4 skips the synchronizedMode assignment, so that field keeps its default false.
        if (type == 4) {
            this.items = new LinkedList<>();
        } else {
            this.synchronizedMode = synchronizedMode;
            strategy.synchronizedMode = synchronizedMode;
            /*
             * 有序的队列元素
             */
            this.items = new TreeSet<>(strategy);
        }
        this.queueType = type;
        this.size.set(0);
    }

    public SortedTaskQueue(Collection<DanmakuItem> collection) {
        setItems(collection);
    }

    public void setItems(Collection<DanmakuItem> collection) {
        // Copying under the lock keeps the existing set and its comparator. The other path adopts
        // the caller's collection itself, so later changes made to it appear here.
        if (synchronizedMode && queueType != 4) {
            synchronized (lock) {
                this.items.clear();
                this.items.addAll(collection);
                collection = this.items;
            }
        } else {
            this.items = collection;
        }
        // Any List passed in switches the queue to list handling, so firstItem and lastItem use
        // peek calls instead of SortedSet methods.
        if (collection instanceof List) {
            queueType = 4;
        }
        this.size.set(collection == null ? 0 : collection.size());
    }

    /**
     * 排序队列添加
     */
    @Override
    public boolean addItem(DanmakuItem item) {
        synchronized (lock) {
            if (this.items != null) {
                try {
                    // A TreeSet rejects an item its comparator finds equal to one already held,
                    // returning false and leaving size unchanged.
                    if (this.items.add(item)) {
                        this.size.incrementAndGet();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * 清空队列
     */
    @Override
    public void clearItems() {
        synchronized (lock) {
            if (this.items != null) {
                this.items.clear();
                this.size.set(0);
            }
        }
        if (subQueue != null) {
            subQueue = null;
            startMarker = new MarkerItem("start");
            endMarker = new MarkerItem("end");
        }
    }

    /**
     * 获取当前queue的第一个元素（按照rank）
     */
    @Override
    public DanmakuItem firstItem() {
        // An empty or missing collection gives null; otherwise the result is the list head or the
        // set's lowest-ranked element.
        if (items != null && !items.isEmpty()) {
            if (queueType == 4) {
                return (DanmakuItem) ((LinkedList<DanmakuItem>) items).peek();
            }
            return ((SortedSet<DanmakuItem>) items).first();
        } else {
            return null;
        }
    }

    /**
     * 遍历元素，访问者可中断遍历或移除当前元素
     */
    @Override
    public void iterate(Visitor<? super DanmakuItem, ?> visitor) {
        visitor.beginVisit();
        // This walk is not synchronized itself; use iterateLocked when other threads may mutate
        // the queue.
        Iterator<DanmakuItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            DanmakuItem item = iterator.next();
            if (item == null) {
                continue;
            }
            // 1: 停止遍历；2: 移除后继续；3: 移除后停止
            int ret = visitor.visit(item);
            // Any other return value, e.g. 0, moves on to the next item.
            if (ret == 1) {
                break;
            } else if (ret == 2) {
                // Removing through the iterator keeps the walk valid and keeps size matched.
                iterator.remove();
                this.size.decrementAndGet();
                continue;
            } else if (ret == 3) {
                iterator.remove();
                this.size.decrementAndGet();
                break;
            }
        }
        visitor.endVisit();
    }

    /**
     * 队列为空的
     */
    @Override
    public boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }

    @Override
    public void iterateLocked(Visitor<? super DanmakuItem, ?> visitor) {
        synchronized (lock) {
            iterate(visitor);
        }
    }

    /**
     * 获取当前queue的最后一个元素（按照rank）
     */
    @Override
    public DanmakuItem lastItem() {
        if (items != null && !items.isEmpty()) {
            if (queueType == 4) {
                return ((LinkedList<DanmakuItem>) items).peekLast();
            }
            return ((SortedSet<DanmakuItem>) items).last();
        } else {
            return null;
        }
    }

    /**
     * 移除某个元素
     */
    @Override
    public boolean removeItem(DanmakuItem item) {
        if (item == null) {
            return false;
        }
        // Expired items are hidden even when they are not found in the collection.
        if (item.isExpired()) {
            item.setVisible(false);
        }
        synchronized (lock) {
            if (this.items.remove(item)) {
                this.size.decrementAndGet();
                return true;
            }
        }
        return false;
    }

    @Override
    public int count() {
        return this.size.get();
    }

    /**
     * 区间子Cache
     */
    @Override
    public Cache subRange(long start, long end) {
        Collection<DanmakuItem> paramItems = null;
        // List-backed queues and empty sets give null.
        if (queueType != 4 && items != null && items.size() != 0) {
            if (subQueue == null) {
                subQueue = new SortedTaskQueue(0, this.synchronizedMode);
                // 使用相同的锁
                subQueue.lock = lock;
            }
            if (rangeStart == null) {
                rangeStart = new MarkerItem("start");
            }
            if (rangeEnd == null) {
                rangeEnd = new MarkerItem("end");
            }
            // Marker items carry the bounds; subSet takes elements from start inclusive to end
            // exclusive, as the set's comparator orders them.
            rangeStart.timeMs = start;
            rangeStart.timeOffset = 0;
            rangeEnd.timeMs = end;
            rangeEnd.timeOffset = 0;
            paramItems = ((SortedSet<DanmakuItem>) items).subSet(rangeStart, rangeEnd);
        }
        if (paramItems == null || paramItems.isEmpty()) {
            return null;
        }
        // Copying into a LinkedList detaches the result from this set and makes it a type 4 queue
        // through setItems.
        Collection<DanmakuItem> collection = new LinkedList<>(paramItems);
        return new SortedTaskQueue(collection);
    }
}
