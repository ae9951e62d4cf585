package com.dortano.legacy.monolith.main

import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.fragment.NavHostFragment
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import launch.DeviceKeyStore
import navigation.startup.LegacyStartupRoute
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // The launcher is injected through the activity component (the player add-ons' list among its
    // bindings) and lays out its nav host with the app's graph: every registered route's argument
    // types resolve, and the graph opens on the (legacy) start-up screen.
    @Test
    fun theLauncherIsInjectedAndOpensItsGraphOnTheStartupScreen() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // Lottie keeps its (failed: the loading worm's spec has no animation yet) task per resource in a
        // static cache that outlives an activity; a fresh one per test keeps the tests independent.
        LottieCompositionFactory.clearCache(app)

        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        assertTrue(navHost.navController.currentDestination!!.hasRoute(LegacyStartupRoute::class))
    }
}
