/*
 * Opens the channels screen for a service key and then brings MainActivity to the channels
 * destination by sending a pending intent built from a route deep link. The StartupCompose feature
 * flag chooses between StartupRoute and LegacyStartupRoute. Both branches build the same URL shape
 * from the route's serializer and class name and wrap it in an Intent aimed at MainActivity. The
 * work runs on the IO dispatcher, and the fragment must still have a context when it runs.
 */
package com.galratec.navigation.ui.navigator.common

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.legacy.monolith.main.MainActivity
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.withContext
import navigation3.PendingIntentFactory
import navigation3.RouteUrlBuilder
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute

@Instrumented
internal class OpenChannelsFromPdp(
    private val fragment: Fragment,
    private val dispatcherProvider: DispatcherProvider,
    private val openChannelsScreen: OpenChannelsScreen,
    private val featureFlags: FeatureFlags,
) {
    /**
     * The channels screen opener is called first, with only the key. The intent is built and sent
     * afterwards, and requireContext throws if the fragment is detached by then.
     */
    suspend operator fun invoke(serviceKey: String) = withContext(dispatcherProvider.io()) {
        openChannelsScreen.openChannelsScreen(serviceKey, null, null)

        // Brings MainActivity to the front on the channels destination via a route deep link
        val pendingIntent: PendingIntent = if (featureFlags.isEnabled(FeatureFlag2.StartupCompose)) {
            val route = StartupRoute(
                destination = MainNavigationDestination.Channels,
            )
            val context = fragment.requireContext()
            val uri = Uri.parse(
                RouteUrlBuilder().buildUrl(
                    route,
                    StartupRoute.serializer(),
                    "http://www.navigation.example/" + StartupRoute::class.simpleName,
                ).toString(),
            )
            val intent = Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP drops activities above an existing MainActivity and hands
            // it the deep link, instead of starting a new instance.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            PendingIntentFactory.createPendingIntent(intent, context)
        } else {
            val route = LegacyStartupRoute(
                destination = MainNavigationDestination.Channels,
            )
            val context = fragment.requireContext()
            val uri = Uri.parse(
                RouteUrlBuilder().buildUrl(
                    route,
                    LegacyStartupRoute.serializer(),
                    "http://www.navigation.example/" + LegacyStartupRoute::class.simpleName,
                ).toString(),
            )
            val intent = Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            PendingIntentFactory.createPendingIntent(intent, context)
        }

        // send fires the intent at once and throws if the pending intent has been cancelled.
        pendingIntent.send()
    }
}
