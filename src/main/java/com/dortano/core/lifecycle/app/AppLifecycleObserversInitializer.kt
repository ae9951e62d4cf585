/*
 * Adds every app lifecycle observer from the Hilt-provided set to the process-wide lifecycle
 * during androidx.startup. create hands off to registerObservers, which fetches the set through
 * EntryPointAccessors and calls addObserver for each one. ConfigurationAppInitializer is
 * initialized first.
 */
package com.dortano.core.lifecycle.app

import dagger.hilt.android.EntryPointAccessors
import androidx.startup.Initializer
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.dortano.configuration.initializer.ConfigurationAppInitializer

/**
 * Registers all application-wide app lifecycle observers
 * provided by [AppLifecycleEntryPoint].
 */
internal class AppLifecycleObserversInitializer : Initializer<Unit> {
    /**
     * Base entry point.
     */
    interface AppLifecycleEntryPoint {
        /**
         * A collection of application-wide app lifecycle observers.
         */
        fun observers(): MutableSet<AppLifecycleObserver>
    }

    private fun entryPoint(context: Context) = EntryPointAccessors.fromApplication(
        context,
        AppLifecycleEntryPoint::class.java,
    )

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        ConfigurationAppInitializer::class.java,
    )

    override fun create(context: Context) {
        registerObservers(context)
    }

    fun registerObservers(context: Context) {
        // This lifecycle covers the whole app process rather than one activity, and addObserver on
        // it must run on the main thread.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        // An observer added after the process has already started still gets the events that bring
        // it up to the current state.
        entryPoint(context)
            .observers()
            .forEach { observer ->
                lifecycle.addObserver(observer)
            }
    }
}
