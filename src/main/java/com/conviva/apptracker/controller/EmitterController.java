package com.conviva.apptracker.controller;

import com.conviva.apptracker.internal.emitter.EmitterConfigurationInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Interface to allow runtime configuration changes
 * to Emitter configuration options.
 */
@Instrumented
public interface EmitterController extends EmitterConfigurationInterface {
  /**
   * Returns a boolean indicating whether the
   * emitter is currently sending events.
   *
   * @return a boolean indicating whether the
   *         emitter is currently sending events
   */
  boolean isSending();

  /**
   * Returns a long representing the number of
   * events that are stored in the emitter's database,
   * waiting to be sent.
   * Can be used in combination with `pause` and `resume`
   * to build your own timing logic for asynchronous
   * event sending.
   *
   * @return a long containing the number of
   *         events waiting to be sent
   */
  long getDbCount();

  /**
   * Pauses the emitter, so event sending is halted.
   * Events will continue to accrue in the event store.
   */
  void pause();

  /**
   * Resumes the emitter, so event sending
   * will resume for any unsent events.
   */
  void resume();
}
