/*
 * Declares the injection entry point for an InAppNotificationView's dependencies.
 */
package com.dortano.feature.inappnotifications.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface InAppNotificationsInjector {
    void inject(InAppNotificationView view);
}
