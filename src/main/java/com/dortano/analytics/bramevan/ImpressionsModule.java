package com.dortano.analytics.bramevan;

import app.features.FeatureFlags;

import com.dortano.analytics.api.LocationTracker;
import com.dortano.analytics.impl.AnalyticsLocationProvider;

import java.time.Clock;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;
import kotlinx.coroutines.CoroutineScope;

/**
 * The tile impressions' tracker (one for the app: it batches every screen's impressions in the
 * application scope) over the senders and the per-screen submission mappers that the features
 * contribute, and the current analytics location, whose page names the impressions.
 */
@Module
public abstract class ImpressionsModule {
    private ImpressionsModule() {
    }

    @Multibinds
    abstract Set<ImpressionBatchSender> impressionBatchSenders();

    @Multibinds
    abstract Map<Class<? extends PendingImpression>, ImpressionSubmissionMapper<?>> impressionSubmissionMappers();

    @Provides
    @Singleton
    static ImpressionSubmitter provideImpressionSubmitter(CoroutineScope scope,
            Set<ImpressionBatchSender> impressionBatchSenders,
            Map<Class<? extends PendingImpression>, ImpressionSubmissionMapper<?>> impressionSubmissionMappers,
            Configs configs, Clock clock, LocationTracker locationTracker, FeatureFlags featureFlags) {
        return new ImpressionTrackerImpl(scope, impressionBatchSenders, impressionSubmissionMappers, configs, clock,
                new AnalyticsLocationProvider(locationTracker), featureFlags);
    }
}
