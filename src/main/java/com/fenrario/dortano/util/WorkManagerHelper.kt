package com.fenrario.dortano.util

import androidx.work.WorkManager

import android.content.Context

/**
 * A class that manages WorkManager instance safely and ensures that any exceptions are logged.
 */
object WorkManagerHelper {
    const val TAG = "WorkManagerHelper"

    /**
     * Safely retrieves the WorkManager instance and executes a provided code block with it.
     *
     * @param context the context used to retrieve the WorkManager instance
     * @param label Included in the error log. Usually describes purpose of call.
     * @param toExecute the code block to execute with the WorkManager instance
     */
    fun executeSafely(context: Context, label: String, toExecute: WorkManager.() -> Unit) {

        // If no instance is available the block is skipped. Any Throwable from the block, Errors
        // included, is logged and never propagates to the caller.
        getInstance(context)?.let {
            try {
                toExecute(it)
            } catch (e: Throwable) {
                Logger.error(TAG, "failed to execute $label", e)
            }
        }
    }

    /**
     * Any Throwable from WorkManager.getInstance is logged and turned into null.
     */
    private fun getInstance(context: Context): WorkManager? =
        try {
            WorkManager.getInstance(context)
        } catch (e: Throwable) {
            Logger.error(TAG, "failed to get instance of the WM", e)
            null
        }
}
