/*
 * Wraps non-linear ad data with shown and ended callbacks, firing each at most once through the
 * isShown and isEnded flags.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.NonLinearAdData
import com.sky.core.player.addon.common.ads.NonLinearAdVariant

class NonLinearAd(
    val nonLinearAdData: NonLinearAdData,
    val onShownCallback: (() -> Unit)?,
    val onEndedCallback: () -> Unit,
) {
    var isShown: Boolean = false
    var isEnded: Boolean = false

    val variants: List<NonLinearAdVariant>
        get() = nonLinearAdData.variants

    fun reportAdShown() {
        // With no shown callback, isShown stays false; once set, repeat calls are ignored.
        onShownCallback?.takeIf { !isShown }?.run {
            isShown = true
            invoke()
        }
    }

    fun reportAdEnded() {
        if (!isEnded) {
            // The flag is set before invoking, so a nested call from the callback does nothing.
            isEnded = true
            onEndedCallback.invoke()
        }
    }
}
