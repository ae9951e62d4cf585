/*
 * Declares a synchronous use case mapping a Params bundle of optional durations and a start-check
 * flag to a Boolean.
 */
package com.dortano.feature.bookmarks.usecase

import core.usecase.UseCaseWithParams
import kotlin.time.Duration

public interface BookmarkEligibilityUseCase : UseCaseWithParams<Boolean, BookmarkEligibilityUseCase.Params> {

    public data class Params(
        val bookmark: Duration?,
        val assetDuration: Duration?,
        val startOfCredits: Duration?,
        val validateStart: Boolean
    )
}
