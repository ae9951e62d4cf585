/*
 * Takes a one-time snapshot of the current session item's playback origin from an observable
 * stream, rather than following later changes.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.PlaybackOriginUseCase
import kotlinx.coroutines.flow.firstOrNull
import player.session.CoreSessionItemSink

/**
 * Reads the [PlaybackOrigin] from the current [CoreSessionItem].
 *
 * @see PlaybackOrigin
 */
class GetSessionOriginUseCaseImpl(
    private val observeCurrentCoreSessionItemUseCase: CoreSessionItemSink
) : PlaybackOriginUseCase {

    override suspend fun invoke(): PlaybackOrigin? {
        // firstOrNull collects the first emission and then stops collecting; an empty flow, a null
        // item or a null origin all give null.
        return observeCurrentCoreSessionItemUseCase().firstOrNull()?.playbackOrigin
    }
}
