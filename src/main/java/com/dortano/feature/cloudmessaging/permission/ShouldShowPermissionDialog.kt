package com.dortano.feature.cloudmessaging.permission

import android.app.Activity

/**
 * Interface for showing permission dialog.
 */
interface ShouldShowPermissionDialog {
    suspend fun invoke(activity: Activity): Boolean
}
