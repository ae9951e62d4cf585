/*
 * Declares a suspending use case that records a playback position for a provider variant, flagged
 * local or not.
 */
package com.dortano.feature.bookmarks.usecase

import core.usecase.SuspendUseCaseWithParams
import kotlin.time.Duration

public interface SetBookmarkUseCase : SuspendUseCaseWithParams<Unit, SetBookmarkUseCase.Params> {

    public data class Params(
        val currentPlaybackTime: Duration,
        val providerVariantId: String,
        val isLocal: Boolean
    )
}
