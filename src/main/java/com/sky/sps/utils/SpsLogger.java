/*
 * Single-instance logger that queues each message on one lazily created background thread, which
 * writes it at debug level through SpsLogDelegate.
 */
package com.sky.sps.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public enum SpsLogger {
  LOGGER;

  private static SpsLogDelegate delegate = new SpsLogDelegate();
  private Executor executor;

  private void dispatchLog(final String s) {
    logTagged(s);
  }

  private synchronized boolean prepareExecutor() {
    if (delegate.isLoggable()) {
      if (executor == null) {
        // A single thread keeps messages in the order they were sent; the method is synchronized
        // so only one executor is made.
        executor = Executors.newSingleThreadExecutor();
      }
      return true;
    }
    return false;
  }

  void logTagged(final String s) {
    delegate.d("SPS_LIB", "> " + s);
  }

  public void log(final String s) {
    if (prepareExecutor()) {
      executor.execute(() -> dispatchLog(s));
    }
  }
}
