package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.whoswatching.WhosWatchingFragment
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingFragment as LegacyWhosWatchingFragment
import navigation3.NoOpDeepLinkConfigA

fun NavGraphBuilder.addWhosWatchingRoute() {
    fragment<WhosWatchingFragment, WhosWatchingRoute> {
        // The link ends in the route class's simple name, so renaming WhosWatchingRoute changes the URL
        // that matches.
        val deepLinkRegexPattern = "http://www.gst.navigation/${WhosWatchingRoute::class.simpleName}"
        deepLink<WhosWatchingRoute>(deepLinkRegexPattern, NoOpDeepLinkConfigA)
    }
}

/**
 * Registers the legacy WhosWatchingFragment under LegacyWhosWatchingRoute, not WhosWatchingRoute:
 * ProfilesNavigationImpl links to this one while the ProfilesCompose flag is off.
 */
fun NavGraphBuilder.addLegacyWhosWatchingRoute() {
    fragment<LegacyWhosWatchingFragment, LegacyWhosWatchingRoute> {
        // The deep link base path ends with the route's simple class name
        deepLink<LegacyWhosWatchingRoute>("http://www.gst.navigation/" + LegacyWhosWatchingRoute::class.simpleName) {}
    }
}
