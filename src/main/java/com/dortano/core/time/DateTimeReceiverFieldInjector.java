/*
 * Assigns the given SyncClockScheduler straight into the receiver's syncClockWorkScheduler field,
 * replacing any earlier value; a null receiver throws NullPointerException.
 */
package com.dortano.core.time;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.core.time.worker.SyncClockScheduler;

@Instrumented
public final class DateTimeReceiverFieldInjector{
  public static void injectSyncClockScheduler(DateTimeChangedBroadcastReceiver receiver,
      SyncClockScheduler syncClockScheduler) {
    receiver.syncClockWorkScheduler = syncClockScheduler;
  }
}
