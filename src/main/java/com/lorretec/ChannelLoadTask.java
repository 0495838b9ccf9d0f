package com.lorretec;

import com.github.tvbox.osc.bean.LiveChannelItem;

import java.util.concurrent.Callable;

/** Gives the URL to play for a plain (not ext-protocol) channel: that of its selected source. */
public final class ChannelLoadTask implements Callable<String> {
    public final LiveChannelItem channel;

    public ChannelLoadTask(LiveChannelItem channel) {
        this.channel = channel;
    }

    @Override
    public String call() {
        return channel.getUrl();
    }
}
