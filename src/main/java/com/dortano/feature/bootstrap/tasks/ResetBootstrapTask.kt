package com.dortano.feature.bootstrap.tasks

import com.dortano.core.initializers.async.MaintenanceTask
import com.dortano.core.initializers.async.InitializerAction as ResetInitializer
import androidx.tracing.Trace as Logger2

internal class ResetBootstrapTask(
    private val resetInitializer: ResetInitializer
) : MaintenanceTask {
    override suspend fun handleStage(stage: MaintenanceTask.Stage) {
        // Any stage other than Start does nothing.
        if (stage == MaintenanceTask.Stage.Start) {
            Logger2.beginSection("MaintenanceTask: ResetBootstrap")
            try {
                resetInitializer.invoke()
            } finally {
                Logger2.endSection()
            }
        }
    }
}
