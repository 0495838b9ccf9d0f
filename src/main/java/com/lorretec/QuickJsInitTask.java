/*
 * Creates a QuickJS context into holder[0], then, under the array's lock, sets holder[1] to TRUE
 * and notifies a waiting thread.
 */
package com.lorretec;

import com.github.tvbox.quickjs.QuickJSContext;

public final class QuickJsInitTask implements Runnable {
  public final Object[] holder;

  @Override
  public final void run() {
    holder[0] = QuickJSContext.create();
    synchronized (holder) {
      holder[1] = Boolean.TRUE;
      holder.notify();
    }
  }

  public QuickJsInitTask(Object[] holder) {
    this.holder = holder;
  }
}
