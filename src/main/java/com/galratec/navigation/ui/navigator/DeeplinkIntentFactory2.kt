/*
 * Builds the Intents that start MainActivity with ACTION_VIEW and a URI that encodes a start-up
 * route. Every method except createNavigationIntent reads the StartupCompose flag on each call to
 * pick the route type. When the flag is on it uses StartupRoute with its serializer, and otherwise
 * LegacyStartupRoute with its serializer. RouteUrlBuilder turns that route into the URI.
 * createNavigationIntent skips the flag and hands its work to the injected factory.
 */
package com.galratec.navigation.ui.navigator

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.galratec.navigation.ui.navigator.DeeplinkIntentFactory as GetAuthenticationJourneyIntent
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.legacy.monolith.main.MainActivity
import deeplink2.DeeplinkIntentFactory
import deeplink2.markComingFromDeeplink
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import navigation3.RouteUrlBuilder

/**
 * The constructor's first parameter is the same-package DeeplinkIntentFactory, renamed by the
 * import alias, while the interface implemented here is deeplink2.DeeplinkIntentFactory. A change
 * to one does not reach the other.
 */
class DeeplinkIntentFactory2(
    private val getAuthenticationJourneyIntent: GetAuthenticationJourneyIntent, private val featureFlags: FeatureFlags
): DeeplinkIntentFactory {

    override fun createPlaybackIntent(
        context: Context, isKidsPlayableContent: Boolean, abortIfFailover: Boolean, hasCallingActivity: Boolean
    ): Intent {
        // Both branches build the same kind of Intent and differ only in the route class and
        // serializer. Since the flag is read per call, turning it on or off at runtime affects the
        // next intent created.
        val intent = if (featureFlags.isEnabled(FeatureFlag2.StartupCompose)) {
            val startupRoute = StartupRoute(
                deeplinkNavigation = DeeplinkNavigation.Default,
                isKidsPlayableContent = isKidsPlayableContent, abortIfFailover = abortIfFailover, hasCallingActivity = hasCallingActivity
            )
            // The base URL is a fixed host followed by the route class's simple name, for example
            // ".../StartupRoute" or ".../LegacyStartupRoute", so the path alone tells the two
            // route types apart. The builder's result is passed through toString() and then parsed
            // back into a Uri.
            val uri = Uri.parse(
                RouteUrlBuilder().buildUrl(
                    startupRoute, StartupRoute.serializer(), "http://www.gst.navigation/" + StartupRoute::class.simpleName
                ).toString()
            )
            // Naming MainActivity explicitly means this Intent goes to that activity, and the
            // route URI travels as the Intent's data.
            Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
        } else {
            val startupRoute = LegacyStartupRoute(
                deeplinkNavigation = DeeplinkNavigation.Default,
                isKidsPlayableContent = isKidsPlayableContent, abortIfFailover = abortIfFailover, hasCallingActivity = hasCallingActivity
            )
            val uri = Uri.parse(
                RouteUrlBuilder().buildUrl(
                    startupRoute, LegacyStartupRoute.serializer(), "http://www.gst.navigation/" + LegacyStartupRoute::class.simpleName
                ).toString()
            )
            Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
        }
        // Only playback intents are marked as coming from a deeplink. The landing and default
        // intents below return unmarked.
        intent.markComingFromDeeplink()
        return intent
    }

    override fun createLandingIntent(context: Context): Intent {
        return if (featureFlags.isEnabled(FeatureFlag2.StartupCompose)) {
            // The routes carry no landing flag: this is the start-up route with every field but the
            // navigation at its default.
            val startupRoute = StartupRoute(deeplinkNavigation = DeeplinkNavigation.Default)
            val uri = Uri.parse(
                RouteUrlBuilder().buildUrl(
                    startupRoute, StartupRoute.serializer(), "http://www.gst.navigation/" + StartupRoute::class.simpleName
                ).toString()
            )
            Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
        } else {
            val startupRoute = LegacyStartupRoute(deeplinkNavigation = DeeplinkNavigation.Default)
            val uri = Uri.parse(
                RouteUrlBuilder().buildUrl(
                    startupRoute, LegacyStartupRoute.serializer(), "http://www.gst.navigation/" + LegacyStartupRoute::class.simpleName
                ).toString()
            )
            Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
        }
    }

    /**
     * The intent comes only from the aliased factory, so the start-up route and the feature flag
     * play no part here.
     */
    override fun createNavigationIntent(context: Context, deeplinkNavigation: DeeplinkNavigation): Intent {
        return getAuthenticationJourneyIntent.createDeeplinkIntent(context, deeplinkNavigation)
    }

    override fun createDefaultIntent(context: Context, hasCallingActivity: Boolean): Intent {
        return if (featureFlags.isEnabled(FeatureFlag2.StartupCompose)) {
            // Of the route's fields only the navigation and hasCallingActivity are set, and every
            // other field keeps its default, unlike the playback route, which also sets the kids
            // and failover flags.
            val startupRoute = StartupRoute(deeplinkNavigation = DeeplinkNavigation.Default, hasCallingActivity = hasCallingActivity)
            val uri = Uri.parse(
                RouteUrlBuilder().buildUrl(
                    startupRoute, StartupRoute.serializer(), "http://www.gst.navigation/" + StartupRoute::class.simpleName
                ).toString()
            )
            Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
        } else {
            val startupRoute = LegacyStartupRoute(deeplinkNavigation = DeeplinkNavigation.Default, hasCallingActivity = hasCallingActivity)
            val uri = Uri.parse(
                RouteUrlBuilder().buildUrl(
                    startupRoute, LegacyStartupRoute.serializer(), "http://www.gst.navigation/" + LegacyStartupRoute::class.simpleName
                ).toString()
            )
            Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
        }
    }
}
