/*
 * Declares the one method through which the share receiver gets its injected members.
 */
package com.dortano.feature.verticalvideo.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ShareTargetReceiverInjector {
  void injectReceiver(VerticalVideoShareTargetBroadcastReceiver target);
}
