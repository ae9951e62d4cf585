/*
 * Logs each initializer task's lifecycle and timing. The start callback records a wall-clock start
 * time per task name. The finish callback reports the task's own duration and the time since the
 * earliest recorded start. Every access to the start-time map is synchronized on the listener
 * instance.
 */
package initializer.logging

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.initializers.async.InitializerTask
import com.dortano.core.initializers.async.getNameOrEmpty
import kotlin.reflect.KClass

@Instrumented
class TimingInitializationListener : InitializationListener {
    private val taskStartTimes = mutableMapOf<String, Long>()
    
    override fun <T> onTaskInitialising(task: InitializerTask<T>, taskId: KClass<out InitializerTask<*>>) {
        val taskName = taskId.getNameOrEmpty()
        val dependencies = if (task.dependencies.isEmpty()) {
            "has no dependencies"
        } else {
            "has resolved all dependencies"
        }
        InitLogger.logFull("Initialization: $taskName $dependencies and is now initialising")
    }
    
    override fun <T> onTaskStarted(task: InitializerTask<T>, taskId: KClass<out InitializerTask<*>>) {
        val taskName = taskId.getNameOrEmpty()
        val dependendantOnThese = if (task.dependencies.isEmpty()) {
            "Has no dependencies."
        } else {
            "Dependant on tasks: ${formatDependencies(task)}"
        }
        val currentTime = currentTime()
        synchronized(this) {
            taskStartTimes[taskName] = currentTime
        }
        InitLogger.logFull("Initialization: $taskName started. $dependendantOnThese")
    }
    
    override fun <T> onTaskFinished(task: InitializerTask<T>, result: T, taskId: KClass<out InitializerTask<*>>) {
        val taskName = taskId.getNameOrEmpty()
        // A finish with no recorded start falls back to 0, which the next check treats as unknown.
        // For example, a task started at 1000 and finished at 1250 reports 250 ms.
        val taskStartTime = synchronized(this) { taskStartTimes[taskName] } ?: 0L
        val now = currentTime()
        val elapsed = if (taskStartTime == 0L) {
            "Task time: <undetermined>. Initialization total time so far: <undetermined>."
        } else {
            "Task time: ${now - taskStartTime} ms. Initialization total time so far: ${elapsedSince(now)} ms."
        }
        // A null result prints as <undetermined>. Otherwise only the runtime class's simple name
        // is logged, not the value.
        val resultFormatted = result?.let { it::class.simpleName } ?: "<undetermined>"
        InitLogger.logEssential("Initialization: $taskName finished with result $resultFormatted. $elapsed")
    }
    
    private fun findEarliestStart(): Long? =
        synchronized(this) {
            // Entries are never removed, so this is the earliest start of any task seen so far. It
            // returns null when no task has started yet.
            taskStartTimes.values.minOrNull()
        }
    
    private fun elapsedSince(currentTime: Long): String {
        val earliestStart = findEarliestStart()
        return earliestStart?.let { (currentTime - it).toString() } ?: "<undetermined>"
    }
    
    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }
    
    private fun formatDependencies(task: InitializerTask<*>): String {
        return task.dependencies.map { it.getNameOrEmpty() }.joinToString(", ")
            .let { "[$it]" }
    }
}
