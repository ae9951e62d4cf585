/*
 * Static member-injection helper that assigns a Provider of DownloadsNotificationLifecycleObserver
 * directly to a field of a DownloadsOrientationActivity.
 */
package com.dortano.legacy.monolith.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.downloads.ui.notification.DownloadsNotificationLifecycleObserver;

@Instrumented
public final class ActivityInjector {
    public static void setNotifierProvider(DownloadsOrientationActivity instance, javax.inject.Provider<DownloadsNotificationLifecycleObserver> downloadsNotificationLifecycleObserverProvider) {
        // The Provider itself is stored, not an observer taken from it.
        instance.downloadsNotificationLifecycleObserver = downloadsNotificationLifecycleObserverProvider;
    }
}
