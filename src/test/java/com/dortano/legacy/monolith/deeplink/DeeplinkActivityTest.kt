package com.dortano.legacy.monolith.deeplink

import android.content.Intent
import android.net.Uri
import app.main.R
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
class DeeplinkActivityTest {

    // The deeplink screen asks its base for the activity component as it is created and casts it to
    // its members injector. Injected, its restart interceptor restarts the app at the launcher
    // activity when a link comes before the app's start-up has finished (the link itself is dropped),
    // and the screen finishes before it reads the link.
    @Test
    fun theDeeplinkScreenIsInjectedAndRestartsAnEarlyLinkAtTheLauncher() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        val address = Uri.Builder()
            .scheme(app.getString(R.string.deeplink_scheme))
            .authority(app.getString(R.string.deeplink_host))
            .path(app.getString(R.string.deeplink_path_prefix))
            .build()

        val activity = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, address)).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
