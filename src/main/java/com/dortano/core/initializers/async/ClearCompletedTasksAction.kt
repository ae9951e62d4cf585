/*
 * Wraps the completed-task repository's clear call as an initializer action, which resets the
 * record of finished tasks to empty.
 */
package com.dortano.core.initializers.async

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class ClearCompletedTasksAction(
    private val completedInitializerTasksRepository: CompletedInitializerTasksRepository
) : InitializerAction {

    override fun invoke() {
        completedInitializerTasksRepository.clear()
    }
}
