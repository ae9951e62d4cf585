/*
 * A startup initializer that registers each PerformanceMonitor supplied by a ComponentProvider
 * entry point, and it declares logging, configuration and event hub initializers as its
 * dependencies.
 */
package com.galratec.performance

import android.content.Context
import com.galratec.eventhub.EventHubInitializer
import com.dortano.configuration.initializer.ConfigurationAppInitializer
import com.dortano.core.logging.LoggerAppInitializer
import entrypoint.BaseEntryPoint
import initializer.AppInitializer
import monitor.PerformanceMonitor

class PerformanceMonitorInitializer : AppInitializer<Unit> {
    override fun getDependencies(): List<Class<out AppInitializer<*>>> =
        listOf(LoggerAppInitializer::class.java, ConfigurationAppInitializer::class.java, EventHubInitializer::class.java)

    override fun initialize(context: Context) {
        initializeComponents(context)
    }

    fun initializeComponents(context: Context) {
        // The provider is resolved from the context, and each monitor in its set is registered, so
        // an empty set registers nothing.
        val componentProvider = BaseEntryPoint.get(context, ComponentProvider::class.java)
        componentProvider.getComponents().forEach {
            PerformanceMonitor.register(it)
        }
    }

    interface ComponentProvider {
        fun getComponents(): Set<PerformanceMonitor>
    }
}
