/*
 * Injection entry point that InjectedBroadcastReceiver calls to fill a
 * DateTimeChangedBroadcastReceiver's dependencies.
 */
package com.dortano.core.time;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DateTimeReceiverComponent {
  void injectReceiver(DateTimeChangedBroadcastReceiver broadcastReceiver);
}
