package app.navigation4

import app.bootstrap.installAll
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.legacy.monolith.main.MainNavGraphProvider
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import u6.j0_2
import u6.m1_2
import u6.o1_2

class MainNavigationFactory(private val featureFlags: FeatureFlags) : MainNavGraphProvider {
    override fun createGraph(navController: j0_2): m1_2 {
        // The StartupCompose flag chooses which startup route becomes the graph's start
        // destination.
        val startupRoute = if (featureFlags.isEnabled(FeatureFlag2.StartupCompose)) {
            StartupRoute()
        } else {
            LegacyStartupRoute()
        }

        return o1_2(
            navController.navigatorProvider,
            startupRoute,
            null,
            mapOf()
        ).also {
            // Every module installs its destinations before the graph is built, so routes added
            // after this point are not included.
            it.installAll()
        }.build()
    }
}
