/*
 * Registers every activity lifecycle callback from the Hilt-provided set with the Application
 * during androidx.startup. create hands off to registerCallbacks, which looks up the entry point
 * through EntryPointAccessors, casts the context to Application and registers each callback.
 * dependencies makes ConfigurationAppInitializer run first.
 */
package com.dortano.core.lifecycle.activity

import dagger.hilt.android.EntryPointAccessors
import androidx.startup.Initializer
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.content.Context
import com.dortano.configuration.initializer.ConfigurationAppInitializer

/**
 * Registers all application-wide activity lifecycle callbacks
 * provided by [ActivityLifecycleCallbacksEntryPoint].
 */
internal class ActivityLifecycleCallbacksInitializer : Initializer<Unit> {
    /**
     * Base entry point.
     */
    interface ActivityLifecycleCallbacksEntryPoint {
        /**
         * A collection of application-wide activity lifecycle callbacks.
         */
        fun callbacks(): MutableSet<ActivityLifecycleCallbacks>
    }

    private fun entryPoint(context: Context) = EntryPointAccessors.fromApplication(
        context,
        ActivityLifecycleCallbacksEntryPoint::class.java,
    )

    /**
     * androidx.startup initializes each listed initializer before it calls create here.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        ConfigurationAppInitializer::class.java,
    )

    override fun create(context: Context) {
        registerCallbacks(context)
    }

    fun registerCallbacks(context: Context) {
        val entryPoint = entryPoint(context)
        // The context must be the Application instance itself; any other Context makes this cast
        // throw ClassCastException.
        val application = context as Application
        // An empty set registers nothing.
        entryPoint
            .callbacks()
            .forEach { callback ->
                application.registerActivityLifecycleCallbacks(callback)
            }
    }
}
