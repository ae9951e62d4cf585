package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.trackselection.MaximumVideoQuality
import kotlin.jvm.internal.Ref

/** Lambda for maximumVideoQuality updates capping video resolution and bitrate. */
class MaximumVideoQualityHandler(
    private val controller: SessionControllerImpl,
    private val initialQuality: Ref.BooleanRef,
) :
    (MaximumVideoQuality) -> Unit {
    /**
     * The engine cap is always applied; only the addon notification below is filtered.
     */
    override fun invoke(it: MaximumVideoQuality) {
        // Update track selection command with video quality limitation
        controller.playerEngineItemOrNull?.setMaximumVideoQuality(
            maxBitrate = it.maxBitrate,
            maxResolution = it.maxResolution,
            clearBuffer = it.clearBuffer,
        )

        // A cap is only forwarded if we are not in the middle of a retry.
        // We also don't emit the initial update when its bitrate is null.
        val isBitrateCapValid = it.maxBitrate != null
        // Example: a first update with null maxBitrate is not forwarded, but a later null one is.
        if (!controller.machine.isRetrying &&
            (!initialQuality.element || isBitrateCapValid)
        ) {
            val bitrateCap = with(controller) { it.toAddonCap() }
            CvLog.d(
                tag = controller.tag,
                message = BitrateCapLogMessage(bitrateCap)
            )
            controller.addonManager.onVideoQualityCapChanged(bitrateCap = bitrateCap)
        }
        // Cleared on every call, even skipped ones, so the null filter applies once only.
        initialQuality.element = false
    }
}
