/*
 * Calls extResult with the stored ext and extra arguments on the CSP object that SourceManager
 * returns for the source, and posts the result to the owner's result; any exception posts null
 * instead.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.SourceBean;

public final class ExtResultTask implements Runnable {
  public final LiveViewModel owner;
  public final SourceBean source;
  public final String ext;
  public final String extra;

  @Override
  public final void run() {
    try {
      owner.result.postValue(SourceManager.get().getCSP(source).extResult(ext, extra));
    } catch (Exception e) {
      owner.result.postValue(null);
    }
  }

  public ExtResultTask(LiveViewModel liveViewModel, SourceBean sourceBean, String ext, String extra) {
    this.owner = liveViewModel;
    this.source = sourceBean;
    this.ext = ext;
    this.extra = extra;
  }
}
