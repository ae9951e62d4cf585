/*
 * Declares the callbacks the watermark components raise. They cover token handling, the start and
 * terminate lifecycle, overlay show and hide, add and remove watermark outcomes keyed by
 * scheduleId, scaling failures, delegate failures and security reports. The factory supplies
 * WatermarkEventLogger as the single implementation, passed both as events and as the analytics
 * provider.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import android.graphics.Bitmap
import com.tordezo.asidott.AsidSecurityIssue
import com.tordezo.asidott.AsidVideoDimensions
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface WatermarkEvents {
    fun onInvalidToken(token: String)
    fun onTokenDecodeError(token: String, error: Throwable)
    fun onStartFailure(error: IllegalStateException)
    fun onUiDelegateFailure()
    fun onUiManagerInitFailure()
    fun onTerminationDelegateFailure()
    fun onSetConfig(token: String)
    fun onStartCalled()
    fun onTamper(lastIssueType: AsidSecurityIssue?)
    fun onTerminate()
    fun onGetVideoSize(dimensions: AsidVideoDimensions)
    fun onSetDecryptionHandler()
    fun onDecryptionHandler(token: String)
    fun onTerminateExistingSession()
    fun onHideOverlay(scheduleId: Int)
    fun onAddWatermarkNotInitialised(scheduleId: Int)
    fun onRemoveWatermarkPostFailure(scheduleId: Int)
    fun onAddWatermarkSuccess(scheduleId: Int)
    fun onRemoveWatermarkNotInitialised(scheduleId: Int)
    fun onRemoveWatermarkSuccess(scheduleId: Int)
    fun onAddWatermarkPostFailure(scheduleId: Int)
    fun onRemoveWatermarkFailure(scheduleId: Int)
    /**
     * The bitmap is non-null here, unlike onShowOverlay, where the watermark may be absent.
     */
    fun onScalingFailure(watermark: Bitmap, scheduleId: Int, contentWidth: Int, contentHeight: Int)
    fun onShowOverlay(scheduleId: Int, watermark: Bitmap?)
    fun onStartCallback(success: Boolean)
    fun onSecurityIssue(numIssues: Int, lastKnownIssue: AsidSecurityIssue?)
}
