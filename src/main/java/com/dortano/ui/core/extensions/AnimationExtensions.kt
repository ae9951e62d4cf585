package com.dortano.ui.core.extensions

import android.content.Context
import android.provider.Settings

/**
 * Runs [action] only when the system animator duration scale is not 0 (animations not switched
 * off in the developer or accessibility settings).
 */
fun Context.doIfAnimationsEnabled(action: () -> Unit) {
    val scale = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
    if (scale != 0f) {
        action()
    }
}
