package com.dortano.legacy.monolith.startup

import android.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.feature.immersive.ui.ImmersiveFragment
import launch.Device
import launch.DeviceKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import resources.R
import standin.Backend
import java.util.concurrent.Executor

// The start-up against the stand-in backend (stubs/backend), as the start command runs it: the
// launcher activity opens the start-up screen, whose bootstrap reads the app's settings, the
// localisation and the labels from the backend.
@RunWith(RobolectricTestRunner::class)
class LegacyStartupOutcomeTest {

    // The other tests find the backend running, as a fresh process does.
    @After
    fun freshProcessForTheOtherTests() {
        Backend.start()
    }

    // Signed out (no account signed in, no partner store), the start-up reaches its signed-out
    // outcome and opens the authentication journey's first screen (BraviLorImmersiveRoute).
    @Test
    fun aSignedOutStartOpensTheAuthenticationJourney() {
        Backend.start()

        val activity = start()
        runUntil { currentScreen(activity) is ImmersiveFragment }
    }

    // When the config service cannot be reached, the bootstrap fails and the start-up screen shows
    // its start-up failed dialog (the labels' text from the app's own strings, as none were fetched).
    // The failed settings refresh does not answer: the bootstrap ends when the tasks that wait for
    // it time out (after 60 s).
    @Test
    fun aFailedConfigFetchShowsTheStartupFailedDialog() {
        Backend.stop()

        val activity = start()
        val fragment = currentScreen(activity) as LegacyStartupFragment
        runUntil { fragment.childFragmentManager.findFragmentByTag("StartupFailedDialogTag") != null }

        val dialog = (fragment.childFragmentManager.findFragmentByTag("StartupFailedDialogTag") as DialogFragment).dialog
        assertTrue(dialog!!.isShowing)
        assertEquals(activity.getString(R.string.startupFailedTitle), shadowOf(dialog as AlertDialog).title)
    }

    private fun start(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        Device.connectNetwork(app)
        Device.startProcessLifecycle(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun currentScreen(activity: MainActivity) =
        (activity.supportFragmentManager.fragments.single() as NavHostFragment).childFragmentManager.primaryNavigationFragment

    // The start-up's calls answer on other threads: the main thread runs until the condition holds.
    // The failed start-up alone takes 60 s, so the bound leaves room for a loaded machine.
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 180_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "The start-up did not get there in 180 s" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}
