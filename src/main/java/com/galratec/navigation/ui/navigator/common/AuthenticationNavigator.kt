/*
 * Hands a deeplink off to the authentication journey. The startup-load metric is closed as
 * finished and an app-startup auth event is sent, then the resolver turns the deeplink into a
 * route for the fragment's nav controller. Both analytics calls run before navigation, so they are
 * recorded even if navigate throws.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.analytics.AnalyticsEvent
import app.analytics.event.AuthEvent
import app.auth.navigation.NavigationResolver
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.deeplinks.DeeplinkNavigation
import tracking2.TrackingController

@Instrumented
internal class AuthenticationNavigator(
    private val fragment: Fragment,
    private val getAuthenticationJourneyRoute: NavigationResolver,
    private val metricTracker: TrackingController,
    private val analytics: AnalyticsListener
) {
    /**
     * The deeplink only shapes the destination route. Tracking and analytics run the same way for
     * every deeplink.
     */
    fun navigate(deeplinkNavigation: DeeplinkNavigation) {
        metricTracker.stopTracking(AnalyticsEvent.StartupLoad, TrackingController.TrackingStatus.Finished)
        analytics.onEvent(AuthEvent.AppStartup)
        // Clears the whole back stack before entering the authentication journey
        fragment.findNavController().navigate(
            getAuthenticationJourneyRoute.resolve(deeplinkNavigation),
            navOptions {
                popUpTo(0) {
                    // Inclusive also pops the start destination, so pressing back from the
                    // authentication route has no earlier screen to return to.
                    inclusive = true
                }
            }
        )
    }
}
