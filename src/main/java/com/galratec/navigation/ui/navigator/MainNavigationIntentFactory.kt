/*
 * Builds the Intent that opens the main activity at the downloads destination. A feature flag
 * decides whether the startup route or the legacy startup route is serialized into a URL, which is
 * then parsed into the Intent's data Uri.
 */
package com.galratec.navigation.ui.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import com.dortano.legacy.monolith.downloads.IntentProvider
import com.dortano.legacy.monolith.main.MainActivity
import app.features.FeatureFlag
import app.features.FeatureFlags
import navigation3.RouteUrlBuilder
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute

@Instrumented
internal class MainNavigationIntentFactory(
    private val context: Context,
    private val featureFlags: FeatureFlags
) : IntentProvider {

    override fun createIntent(withNotificationId: Int?): Intent {
        val intent = if (featureFlags.isEnabled(FeatureFlag.StartupCompose)) {
            val direction = StartupRoute(destination = MainNavigationDestination.Downloads)
            // The route is encoded with its own serializer onto a fixed base URL followed by the
            // route class's simple name. The legacy branch does the same with the legacy route.
            val uri = RouteUrlBuilder().buildUrl(
                direction,
                StartupRoute.serializer(),
                "http://www.gst.navigation/" + StartupRoute::class.simpleName
            ).toString().let(Uri::parse)
            Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java).apply {
                // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity: activities
                // above it are cleared and the intent is delivered to it instead of creating a new
                // instance.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        } else {
            val direction = LegacyStartupRoute(destination = MainNavigationDestination.Downloads)
            val uri = RouteUrlBuilder().buildUrl(
                direction,
                LegacyStartupRoute.serializer(),
                "http://www.gst.navigation/" + LegacyStartupRoute::class.simpleName
            ).toString().let(Uri::parse)
            Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }
        // The extra is added only for a non-null id, so callers without one get an Intent with no
        // notificationId.
        withNotificationId?.let {
            intent.putExtra("notificationId", it)
        }
        return intent
    }
}
