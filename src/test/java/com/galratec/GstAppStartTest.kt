package com.galratec

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.dortano.core.lifecycle.app.CompositeAppLifecycleObserver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
}
