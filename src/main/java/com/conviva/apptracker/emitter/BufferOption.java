package com.conviva.apptracker.emitter;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Lets you set the emitter's buffer size:
 * how many events the emitter will wait for
 * and try to send at a time.
 */
@Instrumented
public enum BufferOption {
  /**
   * Events will be sent immediately, as a single request per event.
   */
  Single(1),
  /**
   * The default buffer size is 10.
   */
  DefaultGroup(10),
  /**
   * A bigger buffer than default,
   * advised if you're expecting to send
   * a very large quantity of events.
   */
  HeavyGroup(25);

  /**
   * The number of events per request for this option, e.g. 1 for Single and 10 for DefaultGroup.
   */
  private final int code;

  BufferOption(int c) {
    code = c;
  }

  public int getCode() {
    return code;
  }

}
