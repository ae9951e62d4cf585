package com.dortano.player.legacy.repository

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.player.PlayerActivityRoute
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.legacy.monolith.player.PlayerActivity
import com.dortano.player.minimalplaybackdata.MinimalPlaybackSource
import com.dortano.player.models.SessionBuilder
import com.galratec.feature.immersive.ui.ImmersiveFragment
import java.util.concurrent.Executor
import launch.Device
import launch.DeviceKeyStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.Backend

// The player screen as the app's navigation opens it: after the start-up (signed out, against the
// stand-in backend), the nav host navigates to PlayerActivityRoute with a playback source; the
// activity it starts is built from that intent and shows its player container.
@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            DeviceKeyStore.install()
            Backend.start()
        }
    }

    // Not run yet: building PlayerActivity stops at its view model ("Cannot create an instance of
    // PlayerViewModel"), which is not in the view models' component (README, Playback).
    @Ignore("PlayerViewModel is not in ModelComponent yet: its PlaybackController waits on the playback item converter and the rail use case")
    @Test
    fun theAppsNavigationOpensThePlayerScreen() {
        val app = RuntimeEnvironment.getApplication()
        val main = start()
        runUntil { currentScreen(main) is ImmersiveFragment }

        val source = MinimalPlaybackSource("standin-one", "ASSET/MOVIE", SessionBuilder().build())
        navHost(main).navController.navigate(PlayerActivityRoute(playbackSource = source))
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("no activity started", intent)

        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        var container: Fragment? = null
        runUntil {
            container = player.supportFragmentManager.fragments.firstOrNull()
            container?.view != null
        }
        println("PLAYER ${container!!::class.java.name}")
        assertFalse(player.isFinishing)
    }

    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        Device.connectNetwork(app)
        Device.traceAsOnDevice()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun navHost(activity: MainActivity) = activity.supportFragmentManager.fragments.single() as NavHostFragment

    private fun currentScreen(activity: MainActivity) = navHost(activity).childFragmentManager.primaryNavigationFragment

    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 100_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not there in 100 s" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}
