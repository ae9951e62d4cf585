/*
 * Records which initializer tasks have finished, keyed by id, in a state flow that the executor
 * watches to release waiting tasks.
 */
package com.dortano.core.initializers.async

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlin.reflect.KClass

@Instrumented
internal class CompletedInitializerTasksRepository {
    private val completedTasksFlow = MutableStateFlow<List<KClass<out InitializerTask<*>>>>(emptyList())

    val completedTasks: Flow<List<KClass<out InitializerTask<*>>>> = completedTasksFlow

    fun addCompletedTask(taskId: KClass<out InitializerTask<*>>) {
        // A repeated id leaves the list, and so the flow, unchanged.
        if (!completedTasksFlow.value.contains(taskId)) {
            // A new list is built instead of mutating the old one, so collectors receive the list
            // with the added id.
            completedTasksFlow.update {
                it.toMutableList().apply {
                    add(taskId)
                }
            }
        }
    }

    fun clear() {
        completedTasksFlow.value = mutableListOf()
    }
}
