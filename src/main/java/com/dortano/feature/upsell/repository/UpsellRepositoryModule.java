package com.dortano.feature.upsell.repository;

import android.content.Context;
import app.features.FeatureFlags;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import java.time.Clock;
import javax.inject.Singleton;
import roadblock.RoadblockUpsellTemplateStore;

/**
 * Binds the free-tier roadblock's frequency cap: one repository for the app (it remembers within
 * the run that the roadblock was shown) over the counters kept on the device.
 */
@Module
public final class UpsellRepositoryModule {
    private UpsellRepositoryModule() {
    }

    @Provides
    @Singleton
    static RoadblockUpsellTemplateStore provideRoadblockUpsellTemplateStore(@ApplicationContext Context context,
            Clock clock) {
        return new RoadblockUpsellTemplateStore(context, clock);
    }

    @Provides
    @Singleton
    static UpsellRepository provideUpsellRepository(RoadblockUpsellTemplateStore roadblockUpsellTemplateStore,
            Configs configs, FeatureFlags featureFlags, Clock clock) {
        return new RoadblockUpsellRepositoryImpl(roadblockUpsellTemplateStore, configs, featureFlags, clock);
    }
}
