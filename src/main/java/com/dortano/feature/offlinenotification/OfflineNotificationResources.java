/*
 * Exposes one integer resource id through a public, non-final static field.
 */
package com.dortano.feature.offlinenotification;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OfflineNotificationResources {
    public static int notificationResId = 2131100723;
}
