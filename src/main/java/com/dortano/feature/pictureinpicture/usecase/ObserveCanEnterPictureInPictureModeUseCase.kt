/*
 * Produces a Boolean flow that says whether picture-in-picture may be entered right now. The
 * PictureInPicture feature flag is checked first, and if it is off a single false is emitted and
 * the flow completes. Otherwise four upstream flows are merged with combine: cast state,
 * playback-session activity, observeIsNbaOpenUseCase, and the session options. The result is true
 * only while casting is inactive, playback is in an active state, observeIsNbaOpenUseCase reports
 * false and the options allow it.
 */
package com.dortano.feature.pictureinpicture.usecase

import cast.ObserveCastStateUseCase
import com.dortano.player.usecase.GetBooleanUseCase
import com.dortano.player.usecase.GetDownloadProgressUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.nba2.BooleanFlowSource
import playback.session2.PlaybackState

internal class ObserveCanEnterPictureInPictureModeUseCase(
    private val featureFlags: FeatureFlags,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val observeIsNbaOpenUseCase: BooleanFlowSource,
    private val isPlaybackSessionActiveUseCase: GetBooleanUseCase,
    private val observeCoreSessionOptionsUseCase: GetDownloadProgressUseCase,
) {

    /**
     * The flag is read once per collection, so a later flag change is seen only by a new
     * collector.
     */
    operator fun invoke(): Flow<Boolean> = flow {
        if (!featureFlags.isEnabled(FeatureFlag.PictureInPicture)) {
            emit(false)
            return@flow
        }

        val isCastingStateFlow =
            observeCastStateUseCase()
                .map { it.isActive }

        // flatMapLatest cancels the session-status subscription whenever activity turns false, so
        // a stale PLAYING state cannot keep the result true.
        val playbackSessionActiveStateFlow = isPlaybackSessionActiveUseCase()
            .flatMapLatest { isActive ->
                if (isActive) {
                    observeSessionStatusUseCase()
                        .map { it.isActivePlaybackState() }
                } else {
                    flowOf(false)
                }
            }

        val nbaVisibleFlow = observeIsNbaOpenUseCase()

        // Null options count as allowed, so picture-in-picture stays permitted until options say
        // otherwise.
        val isPictureInPictureAllowedStateFlow = observeCoreSessionOptionsUseCase()
            .map { sessionOptions ->
                sessionOptions?.allowPictureInPicture ?: true
            }

        // combine emits nothing until each of the four flows has produced a first value.
        emitAll(
            combine(
                isCastingStateFlow,
                playbackSessionActiveStateFlow,
                nbaVisibleFlow,
                isPictureInPictureAllowedStateFlow,
            ) { isCastingEnabled, isPlaybackActive, isNbaVisible, isPictureInPictureAllowed ->
                !isCastingEnabled && isPlaybackActive && !isNbaVisible && isPictureInPictureAllowed
            }
        )
    }

    /**
     * PLAYING, SEEKING and REBUFFERING count as active, and every other state yields false.
     */
    private fun PlaybackState.isActivePlaybackState(): Boolean {
        return when (this) {
            PlaybackState.PLAYING,
            PlaybackState.SEEKING,
            PlaybackState.REBUFFERING,
            -> true

            else -> false
        }
    }
}
