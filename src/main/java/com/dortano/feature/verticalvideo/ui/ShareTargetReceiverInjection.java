/*
 * Stores an analytics listener into a VerticalVideoShareTargetBroadcastReceiver's analytics field;
 * setAnalytics assigns it directly, null included.
 */
package com.dortano.feature.verticalvideo.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.analytics.api.AnalyticsListener;

@Instrumented
public final class ShareTargetReceiverInjection {
  public static void setAnalytics(VerticalVideoShareTargetBroadcastReceiver bindingObject,
      AnalyticsListener viewModel) {
    bindingObject.analytics = viewModel;
  }
}
