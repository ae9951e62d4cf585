/*
 * Sends an Activity to the launcher and returns true when the process has not been marked
 * initialized; otherwise it returns false.
 */
package com.dortano.core.restart

import android.app.Activity
import logging.Log2

class RestartInterceptorImpl(
    private val restartHandler: RestartHandler,
) : RestartInterceptor {
    /**
     * Read fresh on every access, and logs a warning whenever false.
     */
    private val isInitialized: Boolean
        get() {
            val isInitialized = ProcessRecreationState.isInitialized()
            if (isInitialized.not()) {
                Log2.warn { "App is no longer initialized" }
            }

            return isInitialized
        }

    override fun intercept(activity: Activity): Boolean {
        if (!isInitialized) {
            restartHandler.redirectToLauncher(activity)
            return true
        }

        return false
    }
}
