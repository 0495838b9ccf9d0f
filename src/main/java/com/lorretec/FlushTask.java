/*
 * Shared Runnable that calls flush() on the DAO of the AppDatabase singleton.
 */
package com.lorretec;

public final class FlushTask implements Runnable {
    public static final FlushTask INSTANCE = new FlushTask();

    @Override
    public final void run() {
        AppDatabase.getInstance().getDao().flush();
    }
}
