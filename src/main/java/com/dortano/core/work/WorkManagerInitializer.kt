/*
 * Builds WorkManager at app startup with a Hilt-provided worker factory. create gets the factory
 * through an entry point, puts it in a configuration, initializes WorkManager and returns the
 * singleton.
 */
package com.dortano.core.work

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import com.newrelic.agent.android.instrumentation.Instrumented
import dagger.hilt.android.EntryPointAccessors
import androidx.work.WorkerFactory
import androidx.startup.Initializer

@Instrumented
public class WorkManagerInitializer : Initializer<WorkManager> {
    @Suppress("FunctionMinLength")
    override fun create(context: Context): WorkManager {
        val entryPoint = EntryPointAccessors.fromApplication(
            context,
            WorkManagerEntryPoint::class.java,
        )

        val configuration = Configuration.Builder()
            .setWorkerFactory(entryPoint.workerFactory)
            .build()

        // WorkManager throws if initialize runs twice in one process, so this initializer must run
        // only once, and always before getInstance.
        WorkManager.initialize(context, configuration)
        return WorkManager.getInstance(context)
    }

    /**
     * No other initializer has to run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    @Instrumented
    public interface WorkManagerEntryPoint {
        public val workerFactory: WorkerFactory
    }
}
