/*
 * Seeks forward by a fixed interval inside the buffer window, then cancels pending hide and seek
 * jobs, clears the thumbnail and reschedules the HUD hide. It resumes playback if not playing but
 * near the live edge, and reports the skip.
 */
package com.dortano.player.ui.hud.sle

import bufferwindow.BufferWindow.BufferWindowState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import playback.session2.PlaybackState
import app.player.ads2.EnforcedAdsContract as Ads

@Instrumented
internal class SkipForwardTo(
    private val position: Long,
    private val skipInterval: Int,
    private val bufferWindowState: BufferWindowState,
    private val presenter: SleHudPresenterImpl,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The target is clamped to the window end and then shifted by the offset: position 100000,
        // interval 10000, end 105000 and offset 5000 give 100000.
        val desiredSeekPosition = (position + skipInterval)
            .coerceAtMost(bufferWindowState.bufferWindowEnd) -
            bufferWindowState.bufferProgressOffset

        presenter.hideJob?.cancel()
        presenter.seekJob?.cancel()
        presenter.thumbnailBitmapState.value = null

        presenter.seekUseCase.invoke(Ads.Params(positionInMilliseconds = desiredSeekPosition))
        presenter.scheduleHideHud()
        if (presenter.playbackState != PlaybackState.PLAYING) {
            if (presenter.isNearLiveEdgeUseCase.execute()) {
                presenter.resumeUseCase.invoke()
            }
        }

        // Fire-and-forget: invoke returns without waiting for the event use case to finish.
        presenter.coroutineScope.launch(presenter.dispatcherProvider.dispatcher) {
            presenter.sendFf10secEventUseCase.execute()
        }
    }
}
