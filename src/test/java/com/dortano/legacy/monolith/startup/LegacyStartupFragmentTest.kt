package com.dortano.legacy.monolith.startup

import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.dortano.legacy.monolith.main.MainActivity
import com.galratec.navigation.ui.navigator.StartupNavigator
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import launch.DeviceKeyStore
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.R
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class LegacyStartupFragmentTest {

    // The start-up screen that the launcher's graph opens is injected by the fragments' component
    // when it attaches: its navigator is the start-up navigator, and it has the partner sign-in (with
    // no auth store, it answers that there is no partner). Its view model comes from the view models' component, through
    // the factory its Hilt base gives (the one `by viewModels()` uses).
    @Test
    fun theStartupFragmentIsInjectedWhenItAttachesAndGetsItsViewModel() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // Lottie loads the loading worm's animation on its own threads and keeps each task in a static
        // cache, so when its result reaches the view depends on timing. Its loads are not run here, so
        // every run is the same.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()

        val fragment = LegacyStartupFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "startup").commitNow()

        assertTrue(fragment.navigator is StartupNavigator)
        assertNotNull(fragment.launchPartnerSignInUseCase.get())
        assertNotNull(ViewModelProvider(fragment)[LegacyStartupViewModel::class.java])
    }

    // The start-up screen's view, as the fragment inflates it (its layout), shows the splash: the
    // background and the logo image views have their drawables. Only the view is made, not
    // onViewCreated, which would start the view model's bootstrap.
    @Test
    fun theStartupScreensSplashShowsItsBackgroundAndLogo() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val fragment = LegacyStartupFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "startup").commitNow()

        val view = fragment.onCreateView(fragment.layoutInflater, null, null)!!

        assertNotNull(view.findViewById<ImageView>(R.id.background)!!.drawable)
        assertNotNull(view.findViewById<ImageView>(R.id.startupLogo)!!.drawable)
    }
}
