package com.dortano.legacy.monolith.loading

import android.view.ViewGroup
import com.dortano.ui.core.components.loading.LoadingWorm
import launch.DeviceKeyStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {

    // The loading screen asks its base for the activity component as it is created (the base holds
    // the component manager, as Hilt's generated base does); injected, it shows the loading worm.
    @Test
    fun theLoadingScreenIsInjectedAndShowsTheWorm() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()

        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()

        val screen = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertTrue((0 until screen.childCount).any { screen.getChildAt(it) is LoadingWorm })
    }
}
