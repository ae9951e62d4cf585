package com.galratec

import android.app.Activity
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.dortano.core.lifecycle.app.CompositeAppLifecycleObserver
import com.dortano.ui.core.DeviceScreenProvider
import dagger.hilt.EntryPoints
import image.loading.ImageLoaderProvider
import launch.DeviceKeyStore
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The Application that the manifest names: Robolectric creates it and runs its onCreate.
@RunWith(RobolectricTestRunner::class)
class GstAppStartTest {

    @Test
    fun theApplicationIsInjectedAndRunsItsStartUpTask() {
        val app = RuntimeEnvironment.getApplication()

        assertTrue(app is GstApp)
        // The start-up task's lifecycle initializer registered the app's observers with the process
        // lifecycle.
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
            .apply { isAccessible = true }
            .get(registry) as Iterable<*>
        assertTrue(observers.any { (it as Map.Entry<*, *>).key is CompositeAppLifecycleObserver })
    }

    // The start-up set's activity callbacks initializer registers the app's callbacks, among them
    // CurrentActivityTracker: a started activity is set on the screen provider (ImageLoaderModule's
    // singleton) that the image loader reads its screen facts from. A plain activity is started:
    // the launcher's start would run the bootstrap.
    @Test
    fun theScreenProviderFollowsTheStartedActivity() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("app.main.androidx-startup")?.close()
        DeviceKeyStore.install()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val loader = EntryPoints.get(app, ImageLoaderProvider::class.java).imageLoader
        val screen = loader.field("imageSizeUrlTransformer").field("dimensionUnitToPixelsConverter")
            .field("percentToPixelsConverter").field("configurationInfo") as DeviceScreenProvider
        assertSame(activity, screen.activity)
    }

    private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
}
