/*
 * Opens the account plans screen by sending a PendingIntent that targets MainActivity with a route
 * URL as its data. The StartupCompose flag picks the route type: StartupRoute when it is on,
 * LegacyStartupRoute when it is off. Both carry the MyAccountPlans destination. The fragment must
 * be attached when invoke runs, because its context is needed to build the intent.
 */
package com.galratec.navigation.ui.navigator.common

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.legacy.monolith.main.MainActivity
import features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.withContext
import navigation3.RouteUrlBuilder
import navigation3.PendingIntentFactory.createPendingIntent
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute

/**
 * Starts [MainActivity].
 */
internal class OpenMyAccountActivity(
        private val fragment: Fragment,
        private val dispatcherProvider: DispatcherProvider,
        private val featureFlags: FeatureFlags,
) {
    /**
     * Runs on the main dispatcher so that requireContext and send happen on the main thread.
     * requireContext throws IllegalStateException if the fragment has no context at that moment.
     */
    suspend operator fun invoke() = withContext(dispatcherProvider.main()) {
        // The two branches differ only in the route class and its serializer, so a change to one
        // branch usually needs the same change in the other.
        val pendingIntent = if (featureFlags.isEnabled(FeatureFlag.StartupCompose)) {
            val route = StartupRoute(
                    destination = MainNavigationDestination.MyAccountPlans,
            )
            val context = fragment.requireContext()
            // The route is serialized into the URL with the serializer that matches its class. The
            // base path ends in that class's simple name. The intent names MainActivity
            // explicitly, so it does not depend on intent filters to resolve.
            val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                            RouteUrlBuilder().buildUrl(
                                    route = route,
                                    serializer = StartupRoute.serializer(),
                                    basePath = "http://www.gst.navigation/${StartupRoute::class.simpleName}",
                            )
                                    .toString(),
                    ),
                    context,
                    MainActivity::class.java,
            )
            // If MainActivity is already in the task, CLEAR_TOP finishes the activities above it.
            // SINGLE_TOP then hands the intent to the existing instance through onNewIntent
            // instead of creating a new one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            val pendingIntent = createPendingIntent(intent, context)
            pendingIntent
        } else {
            val route = LegacyStartupRoute(
                    destination = MainNavigationDestination.MyAccountPlans,
            )
            val context = fragment.requireContext()
            val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                            RouteUrlBuilder().buildUrl(
                                    route = route,
                                    serializer = LegacyStartupRoute.serializer(),
                                    basePath = "http://www.gst.navigation/${LegacyStartupRoute::class.simpleName}",
                            )
                                    .toString(),
                    ),
                    context,
                    MainActivity::class.java,
            )
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            val pendingIntent = createPendingIntent(intent, context)
            pendingIntent
        }
        // send can throw PendingIntent.CanceledException if the PendingIntent has been cancelled.
        pendingIntent.send()
    }
}
