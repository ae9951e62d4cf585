/*
 * Builds the root navigation graph for a controller, picking the start route by feature flag and
 * then applying installAll to the builder.
 */
package app.navigation4

import app.bootstrap.installAll
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.legacy.monolith.main.MainNavGraphProvider
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder

class MainNavigationFactory(private val featureFlags: FeatureFlags) : MainNavGraphProvider {
    override fun createGraph(navController: NavController): NavGraph {
        // With StartupCompose enabled the graph starts at StartupRoute; otherwise it starts at
        // LegacyStartupRoute.
        val startupRoute = if (featureFlags.isEnabled(FeatureFlag2.StartupCompose)) {
            StartupRoute()
        } else {
            LegacyStartupRoute()
        }

        return NavGraphBuilder(
            navController.navigatorProvider,
            startupRoute,
            null,
            mapOf()
        ).also {
            // installAll runs before build(), so whatever it registers on the builder is part of
            // the returned graph.
            it.installAll()
        }.build()
    }
}
