package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingFragment

/**
 * Registers WhosWatchingFragment under LegacyWhosWatchingRoute, not WhosWatchingRoute.
 */
fun NavGraphBuilder.addWhosWatchingRoute() {
    fragment<WhosWatchingFragment, LegacyWhosWatchingRoute> {
        // The deep link base path ends with the route's simple class name
        deepLink<LegacyWhosWatchingRoute>("http://www.gst.navigation/" + LegacyWhosWatchingRoute::class.simpleName) {}
    }
}
