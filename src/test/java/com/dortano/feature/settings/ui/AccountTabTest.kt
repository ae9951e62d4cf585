package com.dortano.feature.settings.ui

import androidx.navigation.fragment.NavHostFragment
import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
import launch.DeviceKeyStore
import launch.Screen
import licenses.navigation.LicensesRoute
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
class AccountTabTest {

    // The licences screen, opened on the launcher's graph with its title, lists the libraries of the
    // bundled licences file, each with its version and licence.
    @Test
    fun theLicencesScreenListsTheBundledLibraries() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        navHost.navController.navigate(LicensesRoute(title = "Licences"))

        val texts = Screen.await(activity.window.decorView) { "Activity Compose" in it }
        assertTrue(texts.containsAll(listOf("Licences", "Activity Compose", "1.10.1", "The Apache Software License, Version 2.0")))
    }
}
