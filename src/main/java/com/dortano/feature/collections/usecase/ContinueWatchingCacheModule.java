/*
 * Dagger module that turns the personalised rail repository and two further injected dependencies
 * into the use case that clears the continue-watching caches.
 */
package com.dortano.feature.collections.usecase;

import com.dortano.feature.collections.repository.PersonalisedRailRepository;
import com.dortano.legacy.watchnext.usecase.ClearLegacyWatchNextCacheUseCase;
import dagger.Module;
import dagger.Provides;
import provider.series.ProviderSeriesEvent;

/** Clears the continue-watching caches (sign-out). */
@Module
public final class ContinueWatchingCacheModule {
    /**
     * Every provider is static, so Dagger never needs an instance of the module.
     */
    private ContinueWatchingCacheModule() {
    }

    /**
     * Unscoped, so each injection gets its own use case instance.
     */
    @Provides
    static ClearContinueWatchingCacheUseCase provideClearContinueWatchingCacheUseCase(
            PersonalisedRailRepository personalisedRailRepository, ProviderSeriesEvent clearWatchNextCacheUseCase,
            ClearLegacyWatchNextCacheUseCase clearLegacyWatchNextCacheUseCase) {
        return new ClearContinueWatchingCacheUseCaseImpl(personalisedRailRepository, clearWatchNextCacheUseCase,
                clearLegacyWatchNextCacheUseCase);
    }
}
