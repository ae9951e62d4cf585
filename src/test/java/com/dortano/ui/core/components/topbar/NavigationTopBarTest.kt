package com.dortano.ui.core.components.topbar

import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.dortano.legacy.monolith.main.MainActivity
import com.dortano.ui.labels.LabelStringIds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class NavigationTopBarTest {

    // Made in a screen, the bar is injected through the views' component and inflates its own
    // views: the Material back button (Material's resources and theme) carries the labels' back text.
    @Test
    fun theBarIsInjectedAndLabelsItsBackButton() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        // Lottie loads the loading worm's animation on its own threads and keeps each task in a static
        // cache, so when its result reaches the view depends on timing. Its loads are not run here, so
        // every run is the same.
        LottieTask.EXECUTOR = Executor { }
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()

        val bar = NavigationTopBar(activity, null)

        val backButton = bar.findViewById<FloatingActionButton>(R.id.floatingButton)!!
        assertEquals(bar.labels.getString(LabelStringIds.back), backButton.contentDescription)
    }
}
