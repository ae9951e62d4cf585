/*
 * Resets bootstrap state during maintenance by invoking the injected reset action, and only at the
 * Start stage.
 */
package com.dortano.feature.bootstrap.tasks

import com.dortano.core.initializers.async.MaintenanceTask
import com.dortano.core.initializers.async.InitializerAction as ResetInitializer
import androidx.tracing.Trace

internal class ResetBootstrapTask(
    private val resetInitializer: ResetInitializer
) : MaintenanceTask {
    override suspend fun handleStage(stage: MaintenanceTask.Stage) {
        // Every other stage does nothing.
        if (stage == MaintenanceTask.Stage.Start) {
            Trace.beginSection("MaintenanceTask: ResetBootstrap")
            try {
                resetInitializer.invoke()
            } finally {
                // Closes the section even if the reset throws, keeping begin and end paired.
                Trace.endSection()
            }
        }
    }
}
