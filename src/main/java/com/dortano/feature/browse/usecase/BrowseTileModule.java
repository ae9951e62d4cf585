package com.dortano.feature.browse.usecase;

import app.features.FeatureFlags;
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.browse.repository.TileRepository;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;

/**
 * The tile reads that the tile-click handler (TileClickModule) takes: the cached tile, its refresh,
 * and whether its playback window is open.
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

    @Provides
    static TileEnricher provideTileEnricher(AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            TileRepository tileRepository, AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase) {
        return new RefreshTileImpl(getAccountDiscoveryContentSegmentsUseCase, tileRepository,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase);
    }

    @Provides
    static TileExpiryCheckUseCase provideTileExpiryCheckUseCase(FeatureFlags featureFlags, Clock clock) {
        return new IsPlaybackWindowOpenImpl(featureFlags, clock);
    }
}
