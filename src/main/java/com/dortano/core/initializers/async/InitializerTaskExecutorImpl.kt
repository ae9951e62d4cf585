/*
 * Runs each task once its dependencies are done. It suspends until every dependency id appears in
 * the shared completed-task repository, runs the task, then records the task's id, which releases
 * any dependents that are waiting. A non-null default result turns a dependency timeout or a task
 * failure into that value, while cancellation still propagates.
 */
package com.dortano.core.initializers.async

import com.newrelic.agent.android.instrumentation.Instrumented
import initializer.logging.InitializationListener
import kotlin.reflect.KClass
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import logging.Log2 as Log
import app.report.ErrorReport

@Instrumented
internal class InitializerTaskExecutorImpl(
    private val completedInitializerTasks: CompletedInitializerTasksRepository,
    private val reporter: InitializationListener
) : InitializerTaskExecutor {

    companion object {
        /**
         * Bounds the whole wait for one task's dependencies, not the wait for each dependency
         * separately.
         */
        private val timeout = 60.seconds
    }

    override suspend fun <T> initialize(
        task: InitializerTask<T>,
        defaultResult: T?
    ): T {
        // Dependencies and completed entries are matched by this id, which may be an interface
        // rather than the concrete class.
        val taskId = task.getTaskClass()

        reporter.onTaskStarted(task, taskId)

        try {
            waitForDependenciesToCompleteOrTimeout(task, taskId)
        } catch (e: Exception) {
            // Rethrows if the coroutine was cancelled, so cancellation is never turned into the
            // default result.
            currentCoroutineContext().ensureActive()
            // A default returns here without onTaskFinished or markCompleted, so tasks that depend
            // on this one wait until their own timeout.
            return defaultResult ?: throw e
        }

        reporter.onTaskInitialising(task, taskId)

        val result = try {
            task.run()
        } catch (e: Exception) {
            currentCoroutineContext().ensureActive()
            Log.error(e) {
                buildErrorMessage(taskId, defaultResult)
            }
            // Unlike a timeout, a failure absorbed here still reaches markCompleted, so dependents
            // can go on.
            defaultResult ?: throw e
        }

        reporter.onTaskFinished(task, result, taskId)

        markCompleted(taskId)

        return result
    }

    /**
     * Function will only exit once all of the task's dependencies have completed.
     * If it times out, an InitializerTaskException is thrown instead.
     */
    private suspend fun waitForDependenciesToCompleteOrTimeout(
        task: InitializerTask<*>,
        taskId: KClass<out InitializerTask<*>>
    ) {
        if (task.dependencies.isEmpty()) {
            return
        }

        // first checks the current list and then each new one until canRunTask holds; if the
        // timeout expires, the result is null.
        val result = withTimeoutOrNull(timeout) {
            completedInitializerTasks.completedTasks
                .first { canRunTask(task, taskId, it) }
        }
        if (result == null) {
            val exception = InitializerTaskException("Initializer task (${taskId.getNameOrEmpty()}) has timed out.")
            // Logged before throwing, because initialize may absorb the exception into a default
            // result without logging it.
            Log.info(ErrorReport(), exception) { timeoutMessage() }
            throw exception
        }
    }

    /**
     * Allow Task to run if it hasn't run yet and all dependencies have already been run.
     */
    private fun canRunTask(
        task: InitializerTask<*>,
        taskId: KClass<out InitializerTask<*>>,
        completedTasks: List<KClass<out InitializerTask<*>>>
    ): Boolean {
        // Example: dependencies [A] with completed [A] gives true, but completed [A, own id] gives
        // false, so a task whose id is already recorded waits until the timeout.
        return hasCompletedDependencies(task, completedTasks) && isNotCompleted(taskId, completedTasks)
    }

    private fun hasCompletedDependencies(
        task: InitializerTask<*>,
        completedTasks: List<KClass<out InitializerTask<*>>>
    ): Boolean {
        if (task.dependencies.isEmpty()) return true
        for (dependency in task.dependencies) {
            if (completedTasks.contains(dependency)) continue
            return false
        }
        return true
    }

    private fun isNotCompleted(
        taskId: KClass<out InitializerTask<*>>,
        completedTasks: List<KClass<out InitializerTask<*>>>
    ) = !completedTasks.contains(taskId)

    private fun markCompleted(taskId: KClass<out InitializerTask<*>>) {
        completedInitializerTasks.addCompletedTask(taskId)
    }

    private fun <T> buildErrorMessage(taskId: KClass<out InitializerTask<*>>, defaultResult: T?): String {
        return "Unexpected error while running task ${taskId.getNameOrEmpty()}. Task is " + if (defaultResult == null) {
            "critical. Aborting and throwing exception."
        } else {
            "non-critical. Proceeding even with error."
        }
    }

    private fun timeoutMessage(): String {
        return "Could not finish initializer task"
    }
}
