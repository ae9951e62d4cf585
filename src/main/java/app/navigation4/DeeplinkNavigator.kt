/*
 * Once the main nav controller is ready, navigates to the activity's deep link destinations in
 * order, so the first replaces everything up to the start destination and later ones stack on top
 * of it.
 */
package app.navigation4

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import com.dortano.legacy.monolith.main.MainNavDeeplinkHandler
import deeplink2.getDeeplinkDestinations

class DeeplinkNavigator(private val activity: Activity) : MainNavDeeplinkHandler {
    override fun onNavControllerReady(navController: NavController) {
        // With a null list nothing navigates; with three URIs, the first clears the stack and the
        // other two are pushed above it.
        activity.getDeeplinkDestinations()
            ?.forEachIndexed { position, uri ->
                navController.navigate(uri,
                    if (position == 0) {
                        // Only the first destination pops the back stack
                        // up to and including the graph's start
                        navOptions { applyPopUpToStart(navController, this) }
                    } else null
                )
            }
    }

    private fun applyPopUpToStart(navController: NavController, navOptions: NavOptionsBuilder) {
        navOptions.popUpTo(navController.graph.startDestinationId) { inclusive = true }
    }
}
