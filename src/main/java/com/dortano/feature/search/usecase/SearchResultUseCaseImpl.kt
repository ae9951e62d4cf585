/*
 * Returns a search result's content marker by its id, handing the lookup straight to the
 * repository.
 */
package com.dortano.feature.search.usecase

import app.catalog2.ContentMarker
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.search.repository.SearchResultRepository

/**
 * Use Case for getting the search asset object.
 */
@Instrumented
internal class SearchResultUseCaseImpl(
    private val searchResultRepository: SearchResultRepository,
) : SearchResultUseCase {

    /**
     * This call is synchronous and returns null when the repository has no asset for the id.
     */
    override fun invoke(params: SearchResultUseCase.Params): ContentMarker? =
        searchResultRepository.getAsset(params.id)
}
