/*
 * Builds search's data path as Dagger bindings: one SearchCache, one SearchResultRepository over a
 * store that reads the search API through Retrofit, and two use cases that read from that
 * repository. The cache and the repository are both singletons. So the store and the repository
 * impl, built in one provision, hold the very cache object that other users of SearchCache get.
 * The query use case also wraps the repository in a polling manager.
 */
package com.dortano.feature.search.repository;

import app.features.FeatureFlags;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.collections.polling.SingleLiveEventPollingProcessor;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.search.polling.SearchPollingManager;
import com.dortano.feature.search.usecase.SearchFormatCollectionUseCaseImpl;
import com.dortano.feature.search.usecase.SearchQueryUseCase;
import com.dortano.feature.search.usecase.SearchResultUseCase;
import com.dortano.feature.search.usecase.SearchResultUseCaseImpl;
import com.galratec.core.asset.usecase.GetFreshAsset;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Retrofit;
import search2.SearchApiProvider;
import search2.SearchRepository;

/**
 * Search's results: one repository for the app (its store over the search API, and the cache of
 * each input's results, which the live events' polling updates), the search use case over it, and
 * the lookup of a result's asset by its id.
 */
@Module
public final class SearchRepositoryModule {
    /**
     * Only static provision methods live here, so Dagger calls them without ever making an
     * instance.
     */
    private SearchRepositoryModule() {
    }

    /**
     * Singleton, so the provision below and any other injection point in this component get one
     * shared cache; the injected CoroutineScope is handed to it as-is.
     */
    @Provides
    @Singleton
    static SearchCache provideSearchCache(CoroutineScope scope) {
        return new SearchCache(scope);
    }

    /**
     * Singleton: both use cases below, and anything else asking for SearchResultRepository in this
     * component, receive this one instance.
     */
    @Provides
    @Singleton
    static SearchResultRepository provideSearchResultRepository(Retrofit retrofit, Configs configs,
            FeatureFlags featureFlags, SearchCache searchCache, CoroutineScope scope) {
        // The API interface is made from the injected Retrofit through the SearchApiProvider
        // object, then wrapped with configs and feature flags into the lower-level repository.
        SearchRepository searchRepository = new SearchRepository(SearchApiProvider.INSTANCE.createSearchApi(retrofit),
                configs, featureFlags);
        // searchCache goes both to the store and to the impl, so the two share one cache; the same
        // scope passed to the cache is also given to the store.
        return new SearchResultRepositoryImpl(
                SearchResultStoreModule.INSTANCE.provideSearchResultStore(searchRepository, searchCache, scope),
                searchCache);
    }

    /**
     * Unscoped: each injection gets a new use case with its own SearchPollingManager and polling
     * processor, while the repository underneath stays the shared singleton.
     */
    @Provides
    static SearchQueryUseCase provideSearchQueryUseCase(SearchResultRepository searchResultRepository,
            GetCurrentPersonaUseCase getCurrentPersonaUseCase, GetContentSegmentsUseCase getContentSegmentsUseCase,
            GetDiscoveryContentSegmentsUseCase getDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegments, ObserveUserDetailsUseCase observeUserDetailsUseCase,
            GetFreshAsset getFreshAsset, Clock clock, FeatureFlags featureFlags, Configs configs) {
        // Arguments are positional: the AccountContentSegmentsUseCase named
        // getPlayOutContentSegments comes after the discovery segments. The polling manager gets
        // the Clock only through SingleLiveEventPollingProcessor, and the fresh-asset lookup
        // directly.
        return new SearchFormatCollectionUseCaseImpl(searchResultRepository, getCurrentPersonaUseCase,
                getContentSegmentsUseCase, getDiscoveryContentSegmentsUseCase, getPlayOutContentSegments,
                observeUserDetailsUseCase,
                new SearchPollingManager(new SingleLiveEventPollingProcessor(clock), searchResultRepository, getFreshAsset),
                featureFlags, configs);
    }

    /**
     * Unscoped; it needs only the shared repository, so it sees the results that the query use
     * case's repository holds.
     */
    @Provides
    static SearchResultUseCase provideSearchResultUseCase(SearchResultRepository searchResultRepository) {
        return new SearchResultUseCaseImpl(searchResultRepository);
    }
}
