package com.dortano.feature.cloudmessaging.permission

import android.os.Build
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Checks whether the device runs Android 13 (API 33, Tiramisu) or later.
 */
@Instrumented
object AndroidVersionCheck {
    /**
     * 33 is the Tiramisu API level, where POST_NOTIFICATIONS became a runtime permission.
     */
    fun isTiramisuOrLater(): Boolean = Build.VERSION.SDK_INT >= 33
}
