/*
 * Forwards each log call to one logger held in a static field, so every instance shares whichever
 * logger was set last, and calls are dropped silently while none is set.
 */
package com.sky.sps.utils;

public class SpsLogDelegate implements SkyLog {
  /**
   * Null until setLogger is called; setting null turns off all forwarding.
   */
  private static SkyLog logger;

  public static void setLogger(final SkyLog setLogger) {
    logger = setLogger;
  }

  @Override
  public void d(final String tag,
                final String msg) {
    // Read into a local once so the null check and the call use the same logger even if setLogger
    // runs in between.
    final SkyLog current = logger;
    if (current != null) {
      current.d(tag, msg);
    }
  }

  @Override
  public void e(final String tag,
                final String msg) {
    final SkyLog current = logger;
    if (current != null) {
      current.e(tag, msg);
    }
  }

  @Override
  public void i(final String tag,
                final String msg) {
    final SkyLog current = logger;
    if (current != null) {
      current.i(tag, msg);
    }
  }

  public boolean isLoggable() {
    return logger != null;
  }

  @Override
  public void v(final String tag,
                final String msg) {
    final SkyLog current = logger;
    if (current != null) {
      current.v(tag, msg);
    }
  }

  @Override
  public void w(final String tag,
                final String msg) {
    final SkyLog current = logger;
    if (current != null) {
      current.w(tag, msg);
    }
  }

  @Override
  public void e(final String tag, final String msg, final Throwable tr) {
    final SkyLog current = logger;
    if (current != null) {
      current.e(tag, msg, tr);
    }
  }
}
