/*
 * Delivers onAdError to a single listener, calling error.copy() separately for each listener. The
 * break it passes is the one that getMatchingAdBreakFromPrivateState returns for adBreak, not the
 * constructor argument itself.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.error.CommonPlayerError

internal class AdErrorNotification(
    private val error: CommonPlayerError,
    private val adData: AdData,
    private val impl: SessionControllerImpl,
    private val adBreak: AdBreakData,
) : (AdListener) -> Unit {
    /**
     * The break lookup runs at delivery time, so it reflects the controller's private state when
     * each listener is called.
     */
    override fun invoke(listener: AdListener) = listener.onAdError(
        error.copy(),
        adData,
        impl.getMatchingAdBreakFromPrivateState(adBreak)
    )
}
