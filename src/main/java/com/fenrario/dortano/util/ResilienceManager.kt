package com.fenrario.dortano.util

import metrics.Analytics

import android.content.Context
import android.content.Intent

import com.fenrario.dortano.ErrorActivity
import com.fenrario.dortano.util.performance.PerformanceMetric

import java.util.concurrent.atomic.AtomicInteger

object ResilienceManager {
    /**
     * Held only in memory, so a new process starts at 0 unless setRestartAttemptsCounter restores
     * a value.
     */
    private val restartAttemptsCounter = AtomicInteger(0)
    private const val TAG = "ResilienceManager"
    private const  val MAX_STACKTRACE_SIZE = 4000

    /**
     * Sets a custom default uncaught exception handler that logs the exception and launches the error activity.
     *
     */
    fun setCustomExceptionHandler(applicationContext: Context) {
        Thread.setDefaultUncaughtExceptionHandler(GlobalExceptionHandler { throwable ->
            logError(ErrorCode.ERROR_CRASH, throwable)
            val intent = Intent(applicationContext, ErrorActivity::class.java)
            intent.putExtra("statusCode", ErrorCode.ERROR_CRASH.name)
            intent.putExtra("metricUncaughtException", throwable.message)
            intent.putExtra("metricUncaughtExceptionRestartAttempt", getRestartAttemptCount())
            // Building the trace may itself fail. It is guarded so the error screen still
            // launches. The trace is cut to 4000 chars to bound the extra's size.
            try {
                intent.putExtra("metricUncaughtExceptionStacktrace",
                    Logger.coerceToException(
                        Logger.rootCause(throwable)
                    ).stackTraceToString().take(MAX_STACKTRACE_SIZE)
                )
            } catch (_: Throwable) {}
            // NEW_TASK is needed to start an activity from an application context. CLEAR_TASK
            // leaves the error screen alone in a fresh task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            applicationContext.startActivity(intent)
        })
    }

    /**
     * Restarts the app by restarting app's launch activity.
     */
    fun restartApp(context: Context) {
        // The count rises even when no launch intent exists and nothing is started.
        restartAttemptsCounter.incrementAndGet()
        // getLaunchIntentForPackage can return null, and then no restart happens.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Resets the restart attempts counter to zero.
     */
    fun resetRestartAttemptsCounter() {
        restartAttemptsCounter.set(0)
    }

    /**
     * Logs the provided error code, and launches the error activity if the app is not in the background.
     *
     * This method is responsible for logging the error code, and then launching the error activity (ErrorActivity)
     * with the provided context. If the app is currently in the background, the error activity will not be launched.
     *
     * @param context The context to use for launching the error activity.
     * @param errorCode The error code to be logged.
     * @param errorHeader The optional header used in error overlay. Falls back to the error code name if isn't provided.
     */
    fun openErrorActivity(context: Context, errorCode: ErrorCode, errorMessage: String? = null, errorHeader: String? = null) {
        logError(errorCode)

        // In the background the error is only logged and reported.
        if (!ActivityLifecycleListener.isAppInBackground()) {
            val intent = Intent(context, ErrorActivity::class.java)
            // A given header replaces the code name in the statusCode extra.
            intent.putExtra("statusCode", errorHeader ?: errorCode.name)
            intent.putExtra("statusMessage", errorMessage)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    /**
     * The metadata always carries the code and the restart count. A throwable adds its message, or
     * "" when it has none.
     */
    fun logError(errorCode: ErrorCode, throwable: Throwable? = null) {
        val metadata = mutableMapOf(
            "errorCode" to errorCode.name,
            "restartAttempt" to getRestartAttemptCount()
        )
        val description = "something went wrong $errorCode"
        if (throwable != null) {
            metadata.put("exception", throwable.message.orEmpty())
            Logger.error(TAG, description, throwable, metadata)
        } else Logger.error(TAG, description, metadata = metadata)

        // Always report that the Resilience Manager was invoked.
        Analytics.trackMetric(PerformanceMetric.ResilienceManager, metadata)
    }

    /**
     * Number of app restart-up attempts.
     */
    fun getRestartAttemptCount() =  restartAttemptsCounter.get()

    /**
     * Sets restart-up attempts counter.
     */
    fun setRestartAttemptsCounter(count: Int) {
        restartAttemptsCounter.set(count)
    }
}
