/*
 * Turns each watermark event into a log line, plus an attribute map forwarded to the
 * AddonManagerDelegate if it is still alive. Every override funnels through logEvent with a fixed
 * event name and, where relevant, a map of scalar attributes. Tokens are reported only by length
 * and hashCode, never in full. Errors and security issues pass through safeMessage.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import android.graphics.Bitmap
import com.tordezo.asidott.AsidSecurityIssue
import com.tordezo.asidott.AsidVideoDimensions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import java.lang.ref.WeakReference

@Instrumented
internal class WatermarkEventLogger(
    private val addonManagerDelegateRef: WeakReference<out AddonManagerDelegate>,
    private val log: Logger2
) : WatermarkEvents {

    /**
     * The default map is created afresh on every call, because Kotlin evaluates default arguments
     * per call, so adding EventName never carries over between events.
     */
    private fun logEvent(eventName: String, attributes: MutableMap<String, Any> = mutableMapOf()) {
        // The log line is written before EventName is added, so it shows only the event's own
        // attributes, while the delegate's map also carries EventName.
        log.log("$eventName: $attributes")
        attributes["EventName"] = eventName
        // If the weak reference has been cleared, the event is only logged and not forwarded;
        // otherwise the same mutable map is handed to the delegate.
        addonManagerDelegateRef.get()?.onWatermarkEvent(attributes)
    }

    override fun onStartCalled() = logEvent("Start Called")
    override fun onSetDecryptionHandler() = logEvent("setDecryptionHandler Called")
    override fun onTerminateExistingSession() = logEvent("terminateExistingSession Called")
    override fun onTerminate() = logEvent("onTerminate Called")
    /**
     * Example: a 1920 by 1080 video yields width=1920 and height=1080, followed by
     * EventName=getVideoSize Called.
     */
    override fun onGetVideoSize(dimensions: AsidVideoDimensions) = logEvent(
        eventName = "getVideoSize Called",
        attributes = mutableMapOf(
            "width" to dimensions.width,
            "height" to dimensions.height
        )
    )

    override fun onHideOverlay(scheduleId: Int) = logEvent(
        eventName = "hideOverlay Called",
        attributes = mutableMapOf("scheduleId" to scheduleId)
    )

    override fun onAddWatermarkSuccess(scheduleId: Int) = logEvent(
        eventName = "addWatermark Success",
        attributes = mutableMapOf("scheduleId" to scheduleId)
    )

    override fun onRemoveWatermarkPostFailure(scheduleId: Int) = logEvent(
        eventName = "Remove watermark post failure",
        attributes = mutableMapOf("scheduleId" to scheduleId)
    )

    override fun onAddWatermarkNotInitialised(scheduleId: Int) = logEvent(
        eventName = "Add watermark not initialised failure",
        attributes = mutableMapOf("scheduleId" to scheduleId)
    )

    override fun onStartFailure(error: IllegalStateException) = logEvent(
        eventName = "Start Failure",
        attributes = mutableMapOf("error" to error.safeMessage())
    )

    /**
     * Only length and hashCode are recorded, so reports of the same token can be matched without
     * the token appearing in logs; for example, a 12-character token gives tokenLength=12.
     */
    override fun onInvalidToken(token: String) = logEvent(
        eventName = "Invalid FRV4 token",
        attributes = mutableMapOf("tokenLength" to token.length, "tokenHashCode" to token.hashCode())
    )

    override fun onStartCallback(success: Boolean) = logEvent(
        eventName = "Start callback called",
        attributes = mutableMapOf("success" to success),
    )

    override fun onSetConfig(token: String) = logEvent(
        eventName = "setConfig Called",
        attributes = mutableMapOf("tokenLength" to token.length, "tokenHashCode" to token.hashCode())
    )

    override fun onDecryptionHandler(token: String) = logEvent(
        eventName = "DecryptionHandler Called",
        attributes = mutableMapOf("tokenLength" to token.length, "tokenHashCode" to token.hashCode())
    )

    override fun onRemoveWatermarkFailure(scheduleId: Int) = logEvent(
        eventName = "Remove watermark failure",
        attributes = mutableMapOf("scheduleId" to scheduleId)
    )

    /**
     * Records the bitmap's own size and recycled flag beside the content size, so a failed scale
     * can be compared against both.
     */
    override fun onScalingFailure(watermark: Bitmap, scheduleId: Int, contentWidth: Int, contentHeight: Int) = logEvent(
        eventName = "Watermark scaling failure",
        attributes = mutableMapOf(
            "scheduleId" to scheduleId,
            "width" to watermark.width,
            "height" to watermark.height,
            "watermarkIsRecycled" to watermark.isRecycled,
            "contentWidth" to contentWidth,
            "contentHeight" to contentHeight
        )
    )

    /**
     * lastKnownIssue may be null, and safeMessage is called on the nullable value, so it accepts
     * null here as well as in onTamper.
     */
    override fun onSecurityIssue(numIssues: Int, lastKnownIssue: AsidSecurityIssue?) = logEvent(
        eventName = "onSecurityIssue Called",
        attributes = mutableMapOf("numIssues" to numIssues, "lastKnownIssue" to lastKnownIssue.safeMessage())
    )

    override fun onTamper(lastIssueType: AsidSecurityIssue?) = logEvent(
        eventName = "onTamper Called",
        attributes = mutableMapOf("lastKnownIssue" to lastIssueType.safeMessage())
    )

    override fun onTokenDecodeError(
        token: String,
        error: Throwable
    ) {
        logEvent(
            eventName = "Error decoding FRV4 token",
            attributes = mutableMapOf("tokenLength" to token.length, "tokenHashCode" to token.hashCode(), "error" to error.safeMessage())
        )
    }

    override fun onRemoveWatermarkNotInitialised(scheduleId: Int) = logEvent(
        eventName = "Remove watermark not initialised failure",
        attributes = mutableMapOf("scheduleId" to scheduleId)
    )

    override fun onUiManagerInitFailure() = logEvent("WatermarkUiManager init post failure")
    override fun onRemoveWatermarkSuccess(scheduleId: Int) = logEvent(
        eventName = "removeWatermark success",
        attributes = mutableMapOf("scheduleId" to scheduleId)
    )

    override fun onUiDelegateFailure() = logEvent("WatermarkUiManager AddonManagerDelegate failure")
    override fun onTerminationDelegateFailure() =
        logEvent("TerminationRequestHandler AddonManagerDelegate failure")

    /**
     * The bitmap may be null, and each of its three fields then falls back to the string "null".
     * The map therefore always has all four keys plus EventName.
     */
    override fun onShowOverlay(scheduleId: Int, watermark: Bitmap?) {
        logEvent(
            eventName = "showOverlay Called",
            attributes = mutableMapOf(
                "scheduleId" to scheduleId,
                "width" to (watermark?.width ?: "null"),
                "height" to (watermark?.height ?: "null"),
                "watermarkIsRecycled" to (watermark?.isRecycled ?: "null"),
            )
        )
    }

    override fun onAddWatermarkPostFailure(scheduleId: Int) {
        logEvent(
            eventName = "Add watermark post failure",
            attributes = mutableMapOf("scheduleId" to scheduleId)
        )
    }

    companion object
}
