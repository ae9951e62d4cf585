package com.sky.core.player.sdk.util

import android.app.ActivityManager
import android.content.Context

object ServiceStatus {
    /**
     * Returns true if the service linked to the [Class] passed as a parameter is running.
     */
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.run {
            // MAX_VALUE asks for every running service so no match is cut off by the limit.
            for (service in getRunningServices(Integer.MAX_VALUE))
                // Matches on class name only, so any running service with that class name counts,
                // whatever package it belongs to.
                if (serviceClass.name == service.service.className)
                    return true
            // Returns false when no service matches or the ActivityManager is unavailable.
            false
        } ?: false
}
