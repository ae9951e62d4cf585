/*
 * Decides whether an Activity must be diverted instead of proceeding.
 */
package com.dortano.core.restart

import android.app.Activity

interface RestartInterceptor {
    fun intercept(activity: Activity): Boolean
}
