package com.sky.core.player.sdk.util

import android.content.Context

import androidx.core.hardware.display.DisplayManagerCompat
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util

/** The checker the DI graph hands out: reads the default display's current mode size. */
@OptIn(UnstableApi::class)
internal fun createDisplay4kChecker(context: Context, displayManager: DisplayManagerCompat): Display4kChecker =
    DisplaySizeChecker(displayManager) { display -> Util.getCurrentDisplayModeSize(context, display) }
