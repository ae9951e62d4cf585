/*
 * A static setter that stores a RestartInterceptor in EventDispatchActivity's
 * initializationManager field, so that field's type must accept a RestartInterceptor.
 */
package com.dortano.ui.core.activity;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.restart.RestartInterceptor;

@Instrumented
public final class ActivityBinder {
  public static void bindRestartHandler(EventDispatchActivity activity,
      RestartInterceptor restartHandler) {
    activity.initializationManager = restartHandler;
  }
}
