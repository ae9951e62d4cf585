package navigation.startup

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.startup.ui.StartupFragment

internal fun NavGraphBuilder.addStartupRoute() {
    // The same typeMap must be passed here or navigating with a notification or destination fails
    // to serialize.
    fragment<StartupFragment, StartupRoute>(routeTypeMap()) {
        // Deep link base path is derived from the route's simple class name
        deepLink<StartupRoute>(basePath = "http://www.gst.navigation/" + StartupRoute::class.simpleName)
    }
}
