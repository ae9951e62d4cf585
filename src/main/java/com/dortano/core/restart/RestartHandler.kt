/*
 * Abstracts killing the process and sending an Activity to the launcher.
 */
package com.dortano.core.restart

import android.app.Activity

interface RestartHandler {
    fun killProcess()

    fun redirectToLauncher(activity: Activity)
}
