/*
 * Decides whether a session item is playable. Only OVP session items with Sle playback type are
 * checked: their Sle HUD metadata gives the content id, start instant and duration passed to
 * NodePlaybackUseCase. Every other item counts as playable.
 */
package com.dortano.player.legacy.usecase

import com.dortano.feature.collections.usecase.NodePlaybackUseCase
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.sessionitem.HudMetadata
import playability.PlayableCheck
import java.time.Duration
import java.time.Instant

class SingleLiveEventPlayableCheck(
    private val isSingleLiveEventPlayable: NodePlaybackUseCase,
) : PlayableCheck {
    private fun CoreSessionItem.sleOrNull(): HudMetadata.Sle? = hudMetadata as? HudMetadata.Sle

    private val CoreSessionItem.isSleSession: Boolean
        get() = this is CoreSessionItem.CoreOvpSessionItem &&
            playbackType == CorePlaybackType.Sle

    private suspend fun CoreSessionItem.isPlayableSle(): Boolean {
        // An Sle session whose HUD metadata is not the Sle variant is reported unplayable instead
        // of being checked.
        val sle = sleOrNull() ?: return false

        // The millisecond fields become java.time values, for example a durationMillis of
        // 5,400,000 becomes a 90-minute Duration.
        val startTime = Instant.ofEpochMilli(sle.startTimeEpochMillis)
        val duration = Duration.ofMillis(sle.durationMillis)

        return isSingleLiveEventPlayable.execute(
            NodePlaybackUseCase.Params(
                sle.contentId(),
                startTime,
                duration,
            )
        )
    }

    override suspend fun isPlayable(params: PlayableCheck.Params): Boolean =
        if (params.sessionItem.isSleSession) params.sessionItem.isPlayableSle() else true
}
