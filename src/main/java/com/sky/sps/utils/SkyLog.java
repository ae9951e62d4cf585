package com.sky.sps.utils;

/**
 * Logger the SPS library writes through (given by the app via OptionalParams.setLogger; SpsLogDelegate
 * forwards to it). Levels as android.util.Log: verbose, debug, info, warning, error.
 */
public interface SkyLog {
  void v(String tag, String msg);

  void d(String tag, String msg);

  void i(String tag, String msg);

  void w(String tag, String msg);

  void e(String tag, String msg);

  void e(String tag, String msg, Throwable tr);
}
