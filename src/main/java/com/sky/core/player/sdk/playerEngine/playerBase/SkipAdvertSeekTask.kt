/*
 * Moves playback past an advert: it marks the item as seeking, has its SeekController seek the
 * player to seekTo, and reports a non-fatal ASC error.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.playerEngine.playerBase.seek.SeekController
import playererror.PlayerError
import kotlin.jvm.internal.Ref

internal class SkipAdvertSeekTask(
    private val impl: PlayerEngineItemImpl,
    private val seekTo: Ref.LongRef,
    private val ad: AdData,
    private val adBreak: AdBreakData,
) {

    operator fun invoke() {
        impl.lastKnownPlayState = PlayerState.SEEKING
        val controller: SeekController = impl.seekController
        // seekTo.element is read when invoke runs, so the shared ref's latest value is used;
        // listeners are notified only from the skipAdSeek callback.
        controller.skipAdSeek(impl.player, seekTo.element) {
            impl.forEachListener { notifySeekingAndAdError(it) }
        }
        impl.notifyError(
            code = "ASC",
            errorMessage = impl.appendStallCheckType("Ad skipped due to a stall detection"),
            isFatal = false,
        )
    }

    /**
     * Each listener gets SEEKING first, then a non-fatal IAD ad error tied to this ad and ad
     * break.
     */
    private fun notifySeekingAndAdError(listener: PlayerEngineItemListener) {
        listener.playbackStateChanged(playbackState = PlayerState.SEEKING)
        listener.onPeiAdError(
            error = PlayerError(
                code = "IAD",
                message = impl.appendStallCheckType("Resiliency - anti-stall protection"),
                false,
            ),
            adData = ad,
            adBreakData = adBreak,
        )
    }
}
