/*
 * Builds the search result store as a static factory. It hands the repository, cache and coroutine
 * scope to SearchResultStoreModule.INSTANCE.provideSearchResultStore.
 */
package com.dortano.feature.search.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import search.SearchAssetsInput;
import search.SearchState;
import search2.SearchRepository;

import zm0.c_2;

@Instrumented
public final class SearchRepositoryProvider implements c_2<j_2<SearchAssetsInput, SearchState.SearchStateWithResults>> {
    public static j_2<SearchAssetsInput, SearchState.SearchStateWithResults> provide(SearchRepository searchRepository, SearchCache searchCache, q0_2 coroutineScope) {
        // The built store goes through checkNotNullFromProvides, so a null result fails here
        // rather than later in a consumer.
        return Preconditions.checkNotNullFromProvides(SearchResultStoreModule.INSTANCE.provideSearchResultStore(searchRepository, searchCache, coroutineScope));
    }
}
