package com.dortano.ui.core.activity

import java.util.concurrent.Executors
import launch.DeviceKeyStore
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleContextWrapperTest {

    // The launcher activity wraps its context first, on the main thread, which stays blocked until
    // the locale is read: the app settings and feature flags behind it must load without the main
    // thread. Here the test thread is the main thread and waits, so nothing posted to it runs.
    @Test
    fun theLocaleIsReadWhileTheMainThreadWaits() {
        val app = RuntimeEnvironment.getApplication()
        // A device starts the manifest's androidx-startup provider (WorkManager's initializer)
        // before the activity; Robolectric starts it when it is first asked for.
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        val executor = Executors.newSingleThreadExecutor()

        val wrapped = executor.submit<Any> { LocaleContextWrapper.wrapContext(app) }.get(60, TimeUnit.SECONDS)

        assertTrue(wrapped is LocaleContextWrapper)
        executor.shutdownNow()
    }
}
