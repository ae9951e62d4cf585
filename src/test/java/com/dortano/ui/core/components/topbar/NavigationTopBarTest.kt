package com.dortano.ui.core.components.topbar

import android.view.View
import com.airbnb.lottie.LottieCompositionFactory
import com.dortano.legacy.monolith.main.MainActivity
import launch.DeviceKeyStore
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sun.misc.Unsafe

@RunWith(RobolectricTestRunner::class)
class NavigationTopBarTest {

    // The top bar's base asks the views' component of its activity (through the component manager it
    // makes, vm0.i_2) to inject it, casting the component to NavigationTopBarInjector; the injection
    // fills its labels. The bar itself cannot be constructed in this build: its own layout
    // (fab_layout) holds Material's FloatingActionButton, whose R class the build lacks. So the bar
    // is allocated without its constructor and injected exactly as its base would.
    @Test
    fun theViewsComponentOfTheAppsActivityInjectsTheTopBar() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        LottieCompositionFactory.clearCache(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val topBar = unsafe.allocateInstance(NavigationTopBar::class.java) as NavigationTopBar

        val viewsComponent = vm0.i_2(View(activity), false).x()
        (viewsComponent as NavigationTopBarInjector).inject(topBar)

        assertNotNull(topBar.labels)
    }
}
