package com.dortano.ui.core.components.topbar

import app.main.R
import com.airbnb.lottie.LottieCompositionFactory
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

@RunWith(RobolectricTestRunner::class)
class NavigationTopBarTest {

    // Made in a screen, the bar is injected through the views' component and inflates its own
    // views: the Material back button (Material's resources and theme) carries the labels' back text.
    @Test
    fun theBarIsInjectedAndLabelsItsBackButton() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()

        val bar = NavigationTopBar(activity, null)

        val backButton = bar.findViewById<FloatingActionButton>(R.id.floatingButton)!!
        assertEquals(bar.labels.getString(LabelStringIds.back), backButton.contentDescription)
    }
}
