package com.dortano.legacy.monolith.startup

import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.navigation.ui.navigator.StartupNavigator
import com.airbnb.lottie.LottieCompositionFactory
import launch.DeviceKeyStore
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LegacyStartupFragmentTest {

    // The start-up screen that the launcher's graph opens is injected by the fragments' component
    // when it attaches: its navigator is the start-up navigator, and the partner sign-in is absent
    // because no auth store exists.
    @Test
    fun theStartupFragmentIsInjectedWhenItAttaches() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // Lottie keeps its (failed: the loading worm's spec has no animation yet) task per resource in a
        // static cache that outlives an activity; a fresh one per test keeps the tests independent.
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()

        val fragment = LegacyStartupFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "startup").commitNow()

        assertTrue(fragment.navigator is StartupNavigator)
        assertNull(fragment.launchPartnerSignInUseCase.get())
    }
}
