/*
 * Defines a flow use case that yields a nullable Duration for one provider variant, chosen by
 * Params.
 */
package com.dortano.feature.bookmarks.usecase

import core.usecase.FlowUseCaseWithParams
import kotlin.time.Duration

interface GetBookmarkUseCase : FlowUseCaseWithParams<Duration?, GetBookmarkUseCase.Params> {
    data class Params(val providerVariantId: String, val forceUsingLocalBookmark: Boolean)
}
