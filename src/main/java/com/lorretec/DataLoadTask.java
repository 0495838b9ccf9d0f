package com.lorretec;

public final class DataLoadTask implements Runnable {
    public final FastKV loader;

    public DataLoadTask(FastKV loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        final FastKV loader = this.loader;
        // The loader's monitor is held for the whole load, so other code that synchronizes on
        // loader waits until loading finishes.
        synchronized (loader) {
            //通知等待的线程加载已开始
            synchronized (loader.entries) {
                // notify wakes only one thread waiting on entries, and it runs only after this
                // inner block releases entries.
                loader.loadingStarted = true;
                loader.entries.notify();
            }
            //开始加载数据
            long time = System.nanoTime();
            // After a failed read, the data is reset only when writeMode is 0.
            if (!loader.loadFromFile()) {
                //加载失败时重置数据
                if (loader.writeMode == 0)
                    loader.resetData();
            }
            // A buffer of FastKvStore.pageSize is allocated if loading left none, and a
            // dataOffset of 0 is raised to 12.
            if (loader.buffer == null) {
                //分配缓冲区
                loader.buffer = new BinaryBuffer(
                        FastKvStore.pageSize);
            }
            //数据长度为0时使用初始长度
            if (loader.dataOffset == 0)
                loader.dataOffset = 12;
            // Whole milliseconds; for example, 2,500,000 ns logs as 2 ms.
            long total = (System.nanoTime() - time) / 1000000;
            loader.logInfo("loading finish, data len:" +
                    loader.dataOffset + ", get keys:" +
                    loader.entries.size() + ", use time:" + total + " ms");
        }
    }
}
