package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.NonLinearAdData

/**
 * Represents a non-linear ad event whose ad data is produced on consumption.
 */
internal class NonLinearAdEvent(
    /**
     * A block that returns [NonLinearAdData]
     */
    private val onAdConsumed: () -> NonLinearAdData,
    /**
     * A callback that indicates the ad has been shown
     */
    private val onShownCallback: (() -> Unit)?,
    /**
     * A callback for when an ad has ended
     */
    private val onEndedCallback: () -> Unit,
) {
    /**
     * Invokes [onAdConsumed] and wraps the result with the callbacks in a [NonLinearAd].
     */
    fun consume(): NonLinearAd {
        // The ad data is built only now, on each call, so every consume() runs onAdConsumed again
        // and returns a new NonLinearAd.
        val consumed = onAdConsumed()
        // The shown callback may be null; the ended callback is always passed.
        return NonLinearAd(consumed, onShownCallback, onEndedCallback)
    }
}
