/*
 * Resets playback state in one call by clearing the player controller, pending ads, the ad
 * overlay, the stored core session item and HUD metadata.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.repository.AdOverlayViewRepository
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.legacy.repository.PlayerControllerRepository
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.repository.HudMetadataRepository
import com.dortano.player.usecase.ActionUseCase

@Instrumented
internal class ClearPlaybackStateUseCaseImpl(
    private val coreSessionItemRepository: CoreSessionItemRepository,
    private val hudMetadataRepository: HudMetadataRepository,
    private val sessionControllerRepository: PlaybackController,
    private val adOverlayViewRepository: AdOverlayViewRepository,
    private val playerControllerRepository: PlayerControllerRepository
) : ActionUseCase {

    /**
     * The action entry point only delegates to clearState, which callers holding this class can
     * also call directly.
     */
    override fun invoke() {
        clearState()
    }

    /**
     * The steps run in this fixed order, player controller reset first and HUD metadata last, and
     * each one runs unconditionally with no check on the current state.
     */
    fun clearState() {
        playerControllerRepository.reset()
        sessionControllerRepository.clearPendingAds()
        adOverlayViewRepository.clear()
        coreSessionItemRepository.clear()
        hudMetadataRepository.clearHudMetadata()
    }
}
