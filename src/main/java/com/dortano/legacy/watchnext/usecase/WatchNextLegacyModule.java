package com.dortano.legacy.watchnext.usecase;

import api.watchnext.UpsellService;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.legacy.watchnext.repository.WatchNextLegacyRepository;
import com.dortano.legacy.watchnext.repository.WatchNextLegacyRepositoryImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;

/** The legacy watch-next repository over the upsell service, and the use case that clears its cache. */
@Module
public final class WatchNextLegacyModule {
    private WatchNextLegacyModule() {
    }

    /** Singleton: its store holds the cache that the clearing use case empties. */
    @Provides
    @Singleton
    static WatchNextLegacyRepository provideWatchNextLegacyRepository(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, UpsellService upsellService) {
        return new WatchNextLegacyRepositoryImpl(scope, dispatcherProvider, upsellService);
    }

    @Provides
    static ClearLegacyWatchNextCacheUseCase provideClearLegacyWatchNextCacheUseCase(
            WatchNextLegacyRepository watchNextLegacyRepository) {
        return new ClearLegacyWatchNextCacheUseCaseImpl(watchNextLegacyRepository);
    }
}
