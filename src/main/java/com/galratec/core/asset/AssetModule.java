/*
 * Wires the asset and node lookups to one shared repository. The asset and node use cases each
 * take the single ContentReader and the regional-sports-network segment use case. That use case
 * combines a discovery and a standard segment use case over the same user details stream. The
 * repository is built from three stores on the injected coroutine scope and network data source.
 */
package com.galratec.core.asset;

import com.galratec.core.asset.usecase.GetFreshNode;
import com.galratec.core.asset.usecase.GetFreshNodeImpl;
import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase;
import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCaseImpl;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.galratec.core.asset.usecase.GetFreshAsset;
import com.galratec.core.asset.usecase.GetFreshAssetImpl;

import com.galratec.core.asset.store.AssetStoreModule;
import com.galratec.core.asset.store.GetNodeStoreModule;
import com.galratec.core.asset.store.GetSeasonStoreModule;

import javax.inject.Singleton;

import content2.ContentReader;
import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;
import mq.NetworkDataSource;
import mq.AtomNetworkDataSource;
import retrofit2.Retrofit;

/**
 * The catalogue's assets: read fresh from the asset repository, for the content segments of the
 * user (regional sports networks included). The repository reads the asset, season and node stores
 * over the atom network data source; the asset store keeps its own cache, so there is one.
 */
@Module
public final class AssetModule {
    private AssetModule() {
    }

    @Provides
    static GetFreshAsset provideGetFreshAsset(ContentReader assetRepository,
            GetContentSegmentsForRSNUseCase getContentRSNUseCase) {
        // Unscoped, so each injection gets a new GetFreshAssetImpl, but every one reads the same
        // singleton repository.
        return new GetFreshAssetImpl(assetRepository, getContentRSNUseCase);
    }

    @Provides
    static GetContentSegmentsForRSNUseCase provideGetContentSegmentsForRSNUseCase(
            ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        // Both segment use cases read the same ObserveUserDetailsUseCase; the discovery one is
        // passed first.
        return new GetContentSegmentsForRSNUseCaseImpl(
                new GetDiscoveryContentSegmentsUseCaseImpl(observeUserDetailsUseCase),
                new GetContentSegmentsUseCaseImpl(observeUserDetailsUseCase));
    }

    @Provides
    @Singleton
    static ContentReader provideContentReader(CoroutineScope scope, NetworkDataSource networkDataSource) {
        // Because this binding is singleton-scoped, its three stores are built once, and their
        // caches last as long as the component; all three share one scope and data source.
        return new AssetRepositoryImpl(
                new AssetStoreModule().provideAssetStore(scope, networkDataSource),
                new GetSeasonStoreModule().provideSeasonWithEpisodesStore(scope, networkDataSource),
                new GetNodeStoreModule().provideGetNodeStore(scope, networkDataSource));
    }

    /** The atom service, over the app's Retrofit. */
    @Provides
    static NetworkDataSource provideNetworkDataSource(Retrofit retrofit) {
        // Unscoped: Dagger calls this for each injection, so each consumer gets its own
        // AtomNetworkDataSource over the injected Retrofit.
        return new AtomNetworkDataSource(retrofit);
    }

    @Provides
    static GetFreshNode provideGetFreshNode(ContentReader assetRepository,
            GetContentSegmentsForRSNUseCase getContentSegmentsForRSNUseCase) {
        // Reads through the same repository as the asset use case, so nodes and assets come from
        // one set of store caches.
        return new GetFreshNodeImpl(assetRepository, getContentSegmentsForRSNUseCase);
    }
}
