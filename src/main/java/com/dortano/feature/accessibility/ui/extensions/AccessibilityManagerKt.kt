package com.dortano.feature.accessibility.ui.extensions

import android.content.Context

/**
 * Creates a [SyncStateStore] for Android.
 * @receiver The Android [Context] used to obtain the system accessibility service.
 * @return An [AndroidAccessibilityManager] instance.
 */
internal fun Context.createAndroidAccessibilityManager(): AndroidAccessibilityManager = AndroidAccessibilityManager(this)
