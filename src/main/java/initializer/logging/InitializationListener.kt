package initializer.logging

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.initializers.async.InitializerTask
import kotlin.reflect.KClass

/**
 * Per the docs below, each task goes through initialising, then started, then finished. taskId,
 * not the instance, identifies the task.
 */
@Instrumented
interface InitializationListener {
    /**
     * Called when all dependencies are resolved and the task is about to initialise.
     * Provides task instance and its identifier.
     */
    fun <T> onTaskInitialising(task: InitializerTask<T>, taskId: KClass<out InitializerTask<*>>)
    
    /**
     * Called when the task is started.
     * Provides task instance and its identifier.
     */
    fun <T> onTaskStarted(task: InitializerTask<T>, taskId: KClass<out InitializerTask<*>>)
    
    /**
     * Called when the task completes its execution.
     * Provides task instance, initialisation result and its identifier.
     */
    fun <T> onTaskFinished(task: InitializerTask<T>, result: T, taskId: KClass<out InitializerTask<*>>)
}
