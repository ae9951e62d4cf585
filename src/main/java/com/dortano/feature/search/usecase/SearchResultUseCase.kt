package com.dortano.feature.search.usecase

import app.catalog2.ContentMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCaseWithParams

/**
 * Use Case for getting the search result item.
 */
@Instrumented
interface SearchResultUseCase : UseCaseWithParams<ContentMarker?, SearchResultUseCase.Params> {
    /**
     * id is the key passed straight to the repository lookup.
     */
    @Instrumented
    data class Params(
        val id: String,
    )
}
