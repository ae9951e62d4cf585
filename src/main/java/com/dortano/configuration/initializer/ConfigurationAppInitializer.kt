package com.dortano.configuration.initializer

import android.content.Context
import com.dortano.configuration.ConfigProvider
import com.dortano.core.logging.LoggerAppInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.collect
import androidx.startup.Initializer

/**
 * Starts the configuration synchronization during the application's startup by collecting the
 * ConfigProvider flow in the injected scope.
 */
public class ConfigurationAppInitializer : Initializer<Unit> {
    /**
     * Defines dependencies for this initializer, ensuring that LoggerAppInitializer is initialized first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(LoggerAppInitializer::class.java)

    /**
     * Creates the initializer by launching the configuration synchronization process.
     */
    override fun create(context: Context) {
        // Runs after LoggerAppInitializer because of the dependency list above.
        launchConfigSync(context)
    }

    /**
     * The method to launch configuration synchronization.
     */
    public fun launchConfigSync(context: Context) {
        // The entry point is looked up on every call, so calling this again launches a second,
        // independent collection in the same scope.
        val dependencies = EntryPointAccessors.fromApplication(context, Dependencies::class.java)

        dependencies.scope.launch {
            // Collecting with no action keeps the upstream flow running; synchronization happens
            // as a side effect of collection, and the job lasts as long as the scope does.
            dependencies.configProvider()
                .collect()
        }
    }

    /**
     * Entry point exposing the dependencies needed by this class.
     */
    public interface Dependencies {
        public val configProvider: ConfigProvider
        public val scope: CoroutineScope
    }
}
