package com.dortano.feature.search.usecase

import search.ContentFormat
import search.SearchOutcome
import core.usecase.FlowUseCaseWithParams

/**
 * Defines the contract for a use case responsible for executing a search.
 *
 * Implementations encapsulate the logic to search for a query or terms in the app, based on the
 * given parameters.
 */
public interface SearchQueryUseCase : FlowUseCaseWithParams<SearchOutcome, SearchQueryUseCase.Params> {

    /**
     * Contains the parameters required for searching.
     */
    public data class Params(
        /**
         * The search query or terms. This is the primary input used to retrieve search results.
         */
        val query: String,

        /**
         * Specifies the content format for the search, such as short-form or long-form.
         *
         * @see ContentFormat.ShortForm
         * @see ContentFormat.LongForm
         */
        val format: ContentFormat
    )
}
