/*
 * Main-thread UI used by the manager: a visibility check that gates session start, overlays keyed
 * by schedule id and sized to the content, and a clear on failure or reset.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import android.graphics.Bitmap
import androidx.annotation.MainThread

internal interface WatermarkUi {
    /**
     * Runs a visibility check and invokes [callback] with its result.
     */
    @MainThread
    fun requestVisibilityCheck(callback: (Boolean) -> Unit)

    @MainThread
    fun showOverlay(
        watermark: Bitmap,
        scheduleId: Int,
        contentWidth: Int,
        contentHeight: Int,
    )

    @MainThread
    fun hideOverlay(scheduleId: Int)

    @MainThread
    fun clear()
}
