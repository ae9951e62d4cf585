package app.navigation.profiles

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.feature.profiles.WhosWatchingNotification
import com.dortano.legacy.monolith.main.MainActivity
import navigation3.RouteUrlBuilder
import profiles.ProfilesNavigation

/**
 * Opens Who's Watching from outside the profiles screens by starting MainActivity on the route's
 * deep link, so it can be called from any thread and without a screen at hand. The ProfilesCompose
 * flag picks the Compose route or the legacy one, as the profiles navigators do.
 */
internal class ProfilesNavigationImpl(
    private val context: Context,
    private val featureFlags: FeatureFlags,
) : ProfilesNavigation {

    override fun navigate(notification: WhosWatchingNotification) {
        val uri = if (featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
            RouteUrlBuilder().buildUrl(
                WhosWatchingRoute(fromOutsideProfiles = true, notification = notification),
                WhosWatchingRoute.serializer(),
                "http://www.gst.navigation/" + WhosWatchingRoute::class.simpleName,
            )
        } else {
            RouteUrlBuilder().buildUrl(
                LegacyWhosWatchingRoute(fromOutsideProfiles = true, notification = notification),
                LegacyWhosWatchingRoute.serializer(),
                "http://www.gst.navigation/" + LegacyWhosWatchingRoute::class.simpleName,
            )
        }.toString().let(Uri::parse)

        context.startActivity(
            Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java).apply {
                // Started from the application context, so it needs a task of its own; a running
                // MainActivity is reused and the screens above it are dropped.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            },
        )
    }
}
