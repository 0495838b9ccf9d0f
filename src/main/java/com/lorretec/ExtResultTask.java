package com.lorretec;

import com.github.tvbox.osc.bean.SourceBean;

import java.util.Objects;

public final class ExtResultTask implements Runnable {
  public final LiveViewModel owner;
  public final SourceBean source;
  public final String ext;
  public final String extra;

  @Override
  public final void run() {
    LiveViewModel ownerVar = this.owner;
    SourceBean sourceVar = this.source;
    String extVar = this.ext;
    String extraVar = this.extra;
    Objects.requireNonNull(ownerVar);
    try {
      ownerVar.result.postValue(SourceManager.get().getCSP(sourceVar).extResult(extVar, extraVar));
    } catch (Exception e) {
      ownerVar.result.postValue(null);
    }
  }

  public ExtResultTask(LiveViewModel liveViewModel, SourceBean sourceBean, String ext, String extra) {
    this.owner = liveViewModel;
    this.source = sourceBean;
    this.ext = ext;
    this.extra = extra;
  }
}
