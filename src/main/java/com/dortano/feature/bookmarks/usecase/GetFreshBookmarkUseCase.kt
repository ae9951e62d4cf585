package com.dortano.feature.bookmarks.usecase

import core.usecase.FlowUseCaseWithParams
import kotlin.time.Duration

/**
 * Emits the bookmark position of a provider variant read fresh (not from cache); null when no
 * bookmark can be read.
 */
interface GetFreshBookmarkUseCase : FlowUseCaseWithParams<Duration?, GetFreshBookmarkUseCase.Params> {
    /** The provider variant whose position is read. */
    data class Params(val providerVariantId: String)
}
