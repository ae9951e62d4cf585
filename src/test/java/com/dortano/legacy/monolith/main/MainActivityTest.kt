package com.dortano.legacy.monolith.main

import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.fragment.NavHostFragment
import android.view.View
import android.view.ViewGroup
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import launch.DeviceKeyStore
import navigation.startup.LegacyStartupRoute
import com.dortano.ui.core.components.loading.LoadingWorm
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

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
        // Lottie loads the loading worm's animation on its own threads and keeps each task in a static
        // cache, so when its result reaches the view depends on timing. Its loads are not run here, so
        // every run is the same.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)

        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        assertTrue(navHost.navController.currentDestination!!.hasRoute(LegacyStartupRoute::class))
    }

    // The launcher's loading worm plays the app's loading animation: its spec (the app's Lottie specs,
    // which the UI framework's module binds) names a raw animation that Lottie reads.
    @Test
    fun theLaunchersLoadingWormHasTheAppsAnimation() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)

        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()

        val worm = findWorm(activity.window.decorView)!!
        val animation = worm.lottieAnimationProvider.expandedSpec.animation()
        assertNotNull(LottieCompositionFactory.fromRawResSync(activity, animation).value)
    }

    private fun findWorm(view: View): LoadingWorm? = when (view) {
        is LoadingWorm -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWorm(view.getChildAt(it)) }
        else -> null
    }
}
