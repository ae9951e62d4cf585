/*
 * Contract for reading the current persona's bookmark for one season of a series, suspending until
 * a result is available and returning null when there is none.
 */
package com.dortano.feature.bookmarks.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import bookmarks.Bookmark2 as Bookmark

@Instrumented
internal interface UpdateBookmarksForSeasonUseCase {

    suspend operator fun invoke(
        params: Params
    ): Bookmark?

    @Instrumented
    data class Params(
        val seriesId: String,
        val seasonId: String,
        val providerVariantIds: List<String>
    )
}
