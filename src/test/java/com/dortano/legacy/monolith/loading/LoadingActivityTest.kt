package com.dortano.legacy.monolith.loading

import com.dortano.legacy.monolith.main.MainActivity
import launch.DeviceKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {

    // The loading screen asks its base for the activity component as it is created (the base holds
    // the component manager, as Hilt's generated base does). Injected, its restart interceptor sends
    // a screen opened before the app's start-up has finished back to the launcher activity.
    @Test
    fun theLoadingScreenIsInjectedAndSendsAnEarlyOpeningToTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()

        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
