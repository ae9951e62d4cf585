/*
 * Forwards media-session state pairs unchanged but drops each one whose source is not marked
 * media-session pausable.
 */
package com.dortano.player.engine

import app.playback.PlaybackSourceItem
import com.dortano.player.controllers.MediaSessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

@Suppress("ComplexCondition")
internal fun PlayerEngineImpl.adjustedMediaSessionFlow(
    flow: Flow<Pair<MediaSessionState, PlaybackSourceItem?>>,
) = flow
    .filter { (_, playbackSourceItem) ->
        val isVideoExperiencePausable = playbackSourceItem
            ?.source
            ?.session
            ?.info
            ?.videoExperience
            ?.mediaSessionPausable == true
        // The engine state is read per emission, so an identical pair passes only while the queue
        // is Active.
        isVideoExperiencePausable && state.value is QueueState.Active
    }
