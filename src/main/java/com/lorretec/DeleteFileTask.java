package com.lorretec;

import java.io.File;
import java.util.Objects;

public final class DeleteFileTask implements Runnable {
    public final String fileName;
    public final FastKV pathInfo;

    @Override
    public final void run() {
        FastKvStore info = pathInfo;
        String str = fileName;
        Objects.requireNonNull(info);
        // The parent path is dir and fileName concatenated with no separator added; this task's
        // fileName names the child.
        FileUtils.deleteRecursively(new File(info.dir + info.fileName, str));
    }

    public DeleteFileTask(FastKV info, String str) {
        this.pathInfo = info;
        this.fileName = str;
    }
}
