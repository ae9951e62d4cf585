/*
 * Binds TileInteractionHandler to TileClickHandlerImpl without a scope, so each screen that
 * injects it gets its own handler. The cached-tile, live-channel, subscription, billing,
 * device-id, expiry and enrichment use cases it receives are passed through unchanged.
 */
package com.dortano.feature.browse.ui;

import app.features.FeatureFlags;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase;
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase;
import com.dortano.feature.browse.analytics.games.GamesTracker;
import com.dortano.feature.browse.usecase.FetchServiceUseCase;
import com.dortano.feature.browse.usecase.GetItemUseCase;
import com.dortano.feature.browse.usecase.TileEnricher;
import com.dortano.feature.browse.usecase.TileExpiryCheckUseCase;
import com.dortano.player.usecase.GetDeviceIdUseCase;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import java.time.Clock;

/**
 * Where a tile opens (the route its selection or context action leads to), as the browse,
 * collection and group screens ask for it.
 */
@Module
public final class TileClickModule {
    private TileClickModule() {
    }

    @Provides
    static TileInteractionHandler provideTileInteractionHandler(Clock clock, GetItemUseCase getCachedTileUseCase,
            FetchServiceUseCase getLiveChannelTile, GetUserSubscriptionUseCase getFreshUserSubscriptionUseCase,
            IsSamePartnerPurchaseBilledUseCase isSamePartnerPurchaseBilledUseCase, GetDeviceIdUseCase getDeviceIdUseCase,
            TileExpiryCheckUseCase checkSingleLiveEventPlayableUseCase, TileEnricher refreshTileUseCase,
            FeatureFlags featureFlags, Configs configs, AnalyticsListener analytics, GamesTracker gamesInternalTracker) {
        // The constructor is positional. The BrowseTileFactory is made here, between the
        // enrichment use case and the feature flags, so each handler owns a new factory that the
        // graph cannot replace. The analytics listener and the games tracker go last.
        return new TileClickHandlerImpl(clock, getCachedTileUseCase, getLiveChannelTile, getFreshUserSubscriptionUseCase,
                isSamePartnerPurchaseBilledUseCase, getDeviceIdUseCase, checkSingleLiveEventPlayableUseCase,
                refreshTileUseCase, new BrowseTileFactory(), featureFlags, configs, analytics, gamesInternalTracker);
    }
}
