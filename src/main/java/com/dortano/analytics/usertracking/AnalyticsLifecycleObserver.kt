/*
 * Reports app state changes to the AnalyticsTracker as breadcrumbs: lifecycle creation leaves
 * DidBecomeActiveEvent and pause leaves DidEnterBackgroundEvent, each sent through a guard
 * inherited from SafeAppLifecycleObserver.
 */
package com.dortano.analytics.usertracking

import androidx.lifecycle.LifecycleOwner
import com.dortano.core.lifecycle.app.AppLifecycleDependencies
import com.dortano.core.lifecycle.app.SafeAppLifecycleObserver

public class AnalyticsLifecycleObserver(
    private val userTracking: AnalyticsTracker,
    dependencies: AppLifecycleDependencies,
) : SafeAppLifecycleObserver(dependencies, waitForSuccessfulBootstrap = false) {

    override fun onCreate(owner: LifecycleOwner) {
        runIfAllowed {
            trackDidBecomeActive()
        }
    }

    /**
     * Runs the superclass pause handling first, then defers the background breadcrumb through
     * executeWhenBootstrapped rather than the runIfAllowed guard used on create.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        executeWhenBootstrapped {
            trackDidEnterBackground()
        }
    }

    private fun trackDidEnterBackground() {
        userTracking.leaveBreadcrumb(breadcrumb = AnalyticsEvent.ApplicationStateEvent.DidEnterBackgroundEvent)
    }

    private fun trackDidBecomeActive() {
        userTracking.leaveBreadcrumb(breadcrumb = AnalyticsEvent.ApplicationStateEvent.DidBecomeActiveEvent)
    }
}
