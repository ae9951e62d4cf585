package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.SessionItemRepository
import playback.session2.SessionOptions
import playback.session.PlaySessionUseCase
import player.legacysession.StartPlaybackSessionItem

/**
 * Legacy implementation of [PlaySessionUseCase].
 *
 * Translates the incoming [PlaySessionUseCase.Params] into a
 * [StartPlaybackSessionItem] and enqueues it on [SessionItemRepository].
 */
class StartPlayerSessionUseCaseImpl(
    private val playerStartSessionChannelRepository: SessionItemRepository
) : PlaySessionUseCase {

    /**
     * Builds a [StartPlaybackSessionItem] carrying the core session items, the starting
     * index, and a full [SessionOptions] snapshot, then emits it into the repository.
     */
    fun startSession(params: PlaySessionUseCase.Params) {
        // Each call emits a new StartPlaybackSessionItem. Every SessionOptions field is copied
        // from params, so any default or null in params reaches the session unchanged.
        playerStartSessionChannelRepository.emitSessionItem(
            StartPlaybackSessionItem(
                coreSessionItems = params.coreSessionItems,
                currentCoreSessionItemIndex = params.currentCoreSessionItemIndex,
                coreSessionOptions = SessionOptions(
                    playbackStartTimeOverride = params.startPositionOverride,
                    startMutedOverride = params.startMutedOverride,
                    forceAutoPlay = params.forceAutoPlay,
                    forcePlaybackWithoutDataWarning = params.forcePlaybackWithoutDataWarning,
                    onPlaybackDataWarningResult = params.onPlaybackDataWarningResult,
                    shouldAutoRestart = params.shouldAutoRestart,
                    ignoreLocationCheck = params.ignoreLocationCheck,
                    allowPictureInPicture = params.allowPictureInPicture(),
                    stopSessionUponEmbargo = params.stopSessionUponEmbargo
                )
            )
        )
    }

    /**
     * invoke and startSession share one path, so either entry point builds the same item.
     */
    override operator fun invoke(params: PlaySessionUseCase.Params) = startSession(params)
}
