/*
 * Declares a suspending handler for maintenance stages, of which Start is the only one.
 */
package com.dortano.core.initializers.async

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface MaintenanceTask {
    suspend fun handleStage(stage: Stage)

    @Instrumented
    enum class Stage {
        Start
    }
}
