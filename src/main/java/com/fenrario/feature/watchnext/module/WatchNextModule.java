package com.fenrario.feature.watchnext.module;

import api.watchnext.UpsellService;

import com.dortano.core.coroutines.DispatcherProvider;
import com.fenrario.feature.watchnext.repository.WatchNextRepositoryImpl;
import com.fenrario.feature.watchnext.usecase.ClearWatchNextCacheUseCaseImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;
import provider.series.ProviderSeriesEvent;
import watchnextrepository.WatchNextRepository;

/** The watch-next repository over its store, and the use case that clears its cache. */
@Module
public final class WatchNextModule {
    private WatchNextModule() {
    }

    /** Singleton: its store holds the cache that the clearing use case empties. */
    @Provides
    @Singleton
    static WatchNextRepository provideWatchNextRepository(CoroutineScope scope, UpsellService upsellService,
            DispatcherProvider dispatcherProvider) {
        return new WatchNextRepositoryImpl(
                new GetWatchNextStoreModule().provideGetWatchNextStore(scope, upsellService), dispatcherProvider);
    }

    @Provides
    static ProviderSeriesEvent provideClearWatchNextCacheUseCase(WatchNextRepository watchNextRepository) {
        return new ClearWatchNextCacheUseCaseImpl(watchNextRepository);
    }
}
