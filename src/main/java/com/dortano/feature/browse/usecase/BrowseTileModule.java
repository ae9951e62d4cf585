/*
 * Dagger module of unscoped static providers for tile reads. The cached-tile read, the tile
 * refresh and the full tile read are each built over the tile repository and the same three
 * account segment use cases, passed to their constructors in different orders. The full read also
 * takes the JumbotronTileSource built here. provideJumbotronTileSource assembles its whole chain
 * by hand, from the network data source to the store, repository and live-image enricher, so none
 * of those pieces comes from the graph.
 */
package com.dortano.feature.browse.usecase;

import app.features.FeatureFlags;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAdsUseCaseImpl;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.browse.jumbotron.JumbotronTileSource;
import com.dortano.feature.browse.jumbotron.LiveImageEnricherImpl;
import com.dortano.feature.browse.repository.JumbotronRepositoryImpl;
import com.dortano.feature.browse.repository.TileRepository;
import com.dortano.feature.browse.store.JumbotronStoreModule;
import com.dortano.feature.channels.repository.ChannelsRepository;
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;
import javax.inject.Named;
import jumbotron.JumbotronNetworkDataSource;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;

/**
 * The tile reads that the tile-click handler (TileClickModule) takes: the cached tile, its refresh,
 * whether its playback window is open and a live channel's tile (from the channel guide); and the tile as the My Stuff CTAs read it (with a live
 * image tile's text from the jumbotron text address).
 */
@Module
public final class BrowseTileModule {
    private BrowseTileModule() {
    }

    @Provides
    static GetItemUseCase provideGetItemUseCase(TileRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegments) {
        return new GetCachedTileUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, getAccountSegments);
    }

    /**
     * Same four dependencies as provideGetItemUseCase, but RefreshTileImpl takes the discovery
     * segments use case first and the repository second, so the arguments follow that order.
     */
    @Provides
    static TileEnricher provideTileEnricher(AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            TileRepository tileRepository, AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase) {
        return new RefreshTileImpl(getAccountDiscoveryContentSegmentsUseCase, tileRepository,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase);
    }

    /**
     * Needs only the feature flags and the Clock, so the window check reads no repository.
     */
    @Provides
    static TileExpiryCheckUseCase provideTileExpiryCheckUseCase(FeatureFlags featureFlags, Clock clock) {
        return new IsPlaybackWindowOpenImpl(featureFlags, clock);
    }

    @Provides
    static GetTileUseCase provideGetTileUseCase(TileRepository repository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase, JumbotronTileSource liveImageEnricher,
            GetAccountSegmentsUseCase getAccountSegments) {
        return new GetTileUseCaseImpl(repository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, liveImageEnricher, getAccountSegments);
    }

    /**
     * The OkHttp client must be the one bound under the name retrofit; the CoroutineScope is
     * shared by the enricher and the store.
     */
    @Provides
    static JumbotronTileSource provideJumbotronTileSource(CoroutineScope scope, @Named("retrofit") OkHttpClient okHttpClient,
            ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        // JumbotronStoreModule is created and called directly rather than through Dagger, so each
        // request of this binding builds a new network data source, store and repository; the
        // no-ads check wraps the user details observer.
        return new LiveImageEnricherImpl(scope, new JumbotronRepositoryImpl(new JumbotronStoreModule()
                .provideJumbotronStore(new JumbotronNetworkDataSource(okHttpClient), scope)),
                new CheckAccountSegmentNoAdsUseCaseImpl(observeUserDetailsUseCase));
    }

    /**
     * ChannelsRepositoryModule provides the channels repository as a singleton, so this use case
     * reads through the same instance as the repository's other users.
     */
    @Provides
    static FetchServiceUseCase provideFetchServiceUseCase(ChannelsRepository channelsRepository,
            DefaultChannelsInputUseCase getDefaultChannelsInputUseCase, Clock clock) {
        return new GetLiveChannelTileImpl(channelsRepository, getDefaultChannelsInputUseCase, clock);
    }
}
