package com.dortano.feature.downloads.ui.screens

import androidx.navigation.fragment.NavHostFragment
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsFragment
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.feature.downloads.ui.screens.series.DownloadsSeriesFragment
import downloads.navigation.DownloadSeriesRoute
import downloads.navigation.DownloadsRoute
import launch.DeviceKeyStore
import launch.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadsScreensTest {

    // The downloads tab, opened on the launcher's graph, is injected (its navigator) and its view
    // model made by the view models' component; with nothing downloaded it shows its empty state's
    // message.
    @Test
    fun theDownloadsTabShowsItsEmptyStateWithNoDownloads() {
        val (activity, navHost) = start()
        navHost.navController.navigate(DownloadsRoute)

        val message = RuntimeEnvironment.getApplication().getString(com.dortano.ui.labels.R.string.noDownloadsMessage)
        val texts = Screen.await(activity.window.decorView) { message in it }
        assertTrue(texts.toString(), message in texts)
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is DownloadsFragment)
    }

    // A series' downloads screen, registered on the graph (addDownloadSeriesRoute), takes the series'
    // id and name from its route through the saved state, and shows the name.
    @Test
    fun theDownloadSeriesScreenShowsTheSeriesItsRouteNames() {
        val (activity, navHost) = start()
        navHost.navController.navigate(DownloadSeriesRoute(seriesId = "SERIES-0001", seriesName = "Harbour Lights"))

        val texts = Screen.await(activity.window.decorView) { "Harbour Lights" in it }
        assertTrue(texts.toString(), "Harbour Lights" in texts)
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is DownloadsSeriesFragment)
    }

    private fun start(): Pair<MainActivity, NavHostFragment> {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
    }
}
