/*
 * Builds the personalised-rail repository once for the app, plus a per-injection use case that
 * loads one rail level. Each provider creates its own SectionsRepository from the shared Retrofit
 * and flags. The continue-watching and my-stuff stores both read that repository. The
 * continue-watching store also writes through a keyed cache backed by JSON files in the provided
 * directory, and the my-stuff store gets the removal use case. The rail-level path has no cache:
 * its store reads the sections API directly, with inputs shaped by the discovery content segments.
 */
package com.dortano.feature.collections.store;

import api.creator.SectionsApiFactory;
import api.creator.SectionsRepository;
import app.features.FeatureFlags;
import app.shortform.AudioItem;
import com.dortano.core.cache.KeyedCache;
import com.dortano.feature.collections.repository.PersonalisedRailRepository;
import com.dortano.feature.collections.repository.PersonalisedRailRepositoryImpl;
import com.dortano.feature.collections.repository.RailLevelRepositoryImpl;
import com.dortano.feature.collections.models.GetRailLevelInputFactoryImpl;
import com.dortano.feature.collections.usecase.GetRailLevelUseCase;
import com.dortano.feature.collections.usecase.GetRailLevelUseCaseImpl;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase;
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;
import continuewatching.ContinueWatchingStoreImpl;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Retrofit;

/**
 * The personalised rails (continue watching, my stuff): both stores read the personalised sections
 * endpoint; the continue-watching one keeps its rail in the file-backed continue-watching cache.
 * Also a rail by its node id (the sections endpoint, not cached), which the player's playlists read.
 */
@Module
public final class PersonalisedRailModule {
    private PersonalisedRailModule() {
    }

    @Provides
    @Singleton
    static PersonalisedRailRepository providePersonalisedRailRepository(
            CoroutineScope scope,
            Retrofit retrofit,
            FeatureFlags featureFlags,
            JsonObjectStorage jsonObjectStorage,
            DirectoryProvider directoryProvider,
            RemoveFromMyStuffUseCase removeFromMyStuffUseCase) {
        SectionsRepository sectionsRepository =
                new SectionsRepository(SectionsApiFactory.INSTANCE.createApi(retrofit), featureFlags);
        // ContinueWatchingCacheModule is used through its INSTANCE, like a plain factory. Because
        // the enclosing provider is @Singleton, only one cache over one ContinueWatchingStoreImpl
        // exists, keyed by Integer.
        KeyedCache<Integer, AudioItem> continueWatchingCache = ContinueWatchingCacheModule.INSTANCE
                .provideContinueWatchingCache(new ContinueWatchingStoreImpl(jsonObjectStorage, directoryProvider));
        // Both store modules are created with new and called directly, outside Dagger, sharing the
        // scope and this provider's SectionsRepository.
        return new PersonalisedRailRepositoryImpl(
                new GetContinueWatchingRailStoreModule()
                        .provideGetContinueWatchingRailStore(scope, sectionsRepository, continueWatchingCache),
                new GetMyStuffRailStoreModule()
                        .provideGetMyStuffRailStore(scope, sectionsRepository, removeFromMyStuffUseCase));
    }

    @Provides
    static GetRailLevelUseCase provideGetRailLevelUseCase(CoroutineScope scope, Retrofit retrofit,
            FeatureFlags featureFlags, GetDiscoveryContentSegmentsUseCase getDiscoveryContentSegmentsUseCase) {
        // Unscoped: every injection builds a new SectionsRepository, API, store and repository, so
        // no rail-level state is shared between injections.
        SectionsRepository sectionsRepository =
                new SectionsRepository(SectionsApiFactory.INSTANCE.createApi(retrofit), featureFlags);
        return new GetRailLevelUseCaseImpl(
                new RailLevelRepositoryImpl(new GetRailLevelStoreModule().provideGetRailLevelStore(scope, sectionsRepository)),
                new GetRailLevelInputFactoryImpl(getDiscoveryContentSegmentsUseCase));
    }
}
