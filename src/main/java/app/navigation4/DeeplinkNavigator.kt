package app.navigation4

import android.app.Activity
import com.dortano.legacy.monolith.main.MainNavDeeplinkHandler
import deeplink2.getDeeplinkDestinations
import u6.j0_2
import u6.y1_2
import u6.z1_2

class DeeplinkNavigator(private val activity: Activity) : MainNavDeeplinkHandler {
    /**
     * Opens each deeplink destination in order; a null list opens nothing.
     */
    override fun onNavControllerReady(navController: j0_2) {
        activity.getDeeplinkDestinations()
            ?.forEachIndexed { position, uri ->
                navController.navigate(uri,
                    if (position == 0) {
                        // Only the first destination pops the back stack
                        // up to and including the graph's start
                        z1_2.a { applyPopUpToStart(navController, this) }
                    } else null
                )
            }
    }

    /**
     * Pops up to and including the graph's start destination, so back does not return to startup.
     */
    private fun applyPopUpToStart(navController: j0_2, navOptions: y1_2) {
        navOptions.popUpTo(navController.graph.startDestinationId) { inclusive = true }
    }
}
