/*
 * Reads an activity's current notification permission state and records that the permission was
 * requested; both calls suspend.
 */
package com.dortano.feature.cloudmessaging.permission

import android.app.Activity
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface PermissionStateHandler {
    suspend fun getPermissionState(activity: Activity): PermissionState

    suspend fun markPermissionRequested()
}
