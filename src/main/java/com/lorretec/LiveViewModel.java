/*
 * Runs live-TV loading work on a two-thread pool and exposes results through LiveData fields.
 * runInBackground and loadLiveSource first call shutdownNow on the previous pool, which interrupts
 * its running work, and then start a new pool. Each new load therefore replaces the one before it.
 */
package com.lorretec;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.SourceBean;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveViewModel extends ViewModel {
    public MutableLiveData<Object> result;
    public MutableLiveData<List<LiveChannelGroup>> channelGroups;
    public ExecutorService executor;

    public LiveViewModel() {
        this.result = new MutableLiveData<>();
        this.channelGroups = new MutableLiveData<>();
    }

    public final void runInBackground(Callable<?> task) {
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = Executors.newFixedThreadPool(2);
        executor.execute(new CallableTask(this, task));
    }

    public void loadLiveSource(CallResult<String> callback) {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        executor.execute(new LiveChannelLoader(this, callback));
    }

    public void loadChannel(LiveChannelItem channel) {
        if (channel.isMiGoo()) {
            String[] urlArray = channel.getUrl().split("//");
            String protocol = urlArray[0];
            String input = urlArray[1];
            SourceBean as = SourceManager.get().getSource("ext_live_protocol");
            executor.execute(new ExtResultTask(this, as, protocol, input));
            return;
        }
        runInBackground(new ChannelLoadTask(channel));
    }

    @Override
    public void onCleared() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
