/*
 * Carries out app restarts. killProcess launches a coroutine on the IO dispatcher of the given
 * scope, which finishes and removes the app's tasks and then kills its own pid. redirectToLauncher
 * replaces the current task with the package's launch Intent, unless the Activity class has the
 * SafeEntryPoint annotation. Failures are logged, not thrown.
 */
package com.dortano.core.restart

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Process
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log2

class RestartHandlerImpl(
    private val context: Context,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
) : RestartHandler {
    /**
     * Errors are logged and swallowed here, so killProcess still reaches the kill step when
     * clearing tasks fails.
     */
    private fun clearAppTasks() {
        try {
            val activityManager = context.getSystemService(ActivityManager::class.java)
            val appTasks = activityManager?.appTasks
            if (appTasks == null) {
                Log2.error { "Unable to get ActivityManager" }
                return
            }

            for (appTask in appTasks) {
                appTask.finishAndRemoveTask()
            }
        } catch (e: Exception) {
            Log2.error(e) { "Error clearing tasks for process kill" }
        }
    }

    private fun isSafeEntryPoint(activity: Activity): Boolean {
        // Reflection can see the annotation only because SafeEntryPoint declares runtime
        // retention.
        val isSafeEntryPoint = activity.javaClass.isAnnotationPresent(SafeEntryPoint::class.java)
        if (isSafeEntryPoint) {
            Log2.info { "In safe entry point Activity: ${activity.javaClass.name}, skipping redirect" }
        }

        return isSafeEntryPoint
    }

    override fun killProcess() {
        scope.launch(dispatcherProvider.io()) {
            clearAppTasks()
            // Runs only after clearAppTasks returns, so the tasks are already finished and removed
            // before the process dies.
            Process.killProcess(Process.myPid())
        }
    }

    override fun redirectToLauncher(activity: Activity) {
        if (isSafeEntryPoint(activity)) {
            return
        }

        Log2.warn {
            "Redirecting to launcher activity from ${activity.javaClass.simpleName}"
        }

        val launchIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)

        if (launchIntent == null) {
            Log2.error { "Could not find launcher intent for package: ${activity.packageName}" }
            return
        }

        val startDestination = launchIntent.component?.className

        try {
            // Clear the current task and start fresh
            launchIntent.apply {
                // CLEAR_TASK takes effect only together with NEW_TASK. Together they drop the
                // existing task, so the launch Activity becomes its new root.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            activity.startActivity(launchIntent)
            activity.finish()
        } catch (e: Exception) {
            Log2.error(e) { "Failed to start launcher activity: $startDestination" }
        }
    }
}
