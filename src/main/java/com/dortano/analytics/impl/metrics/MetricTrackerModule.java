package com.dortano.analytics.impl.metrics;

import android.content.Context;

import app.features.FeatureFlags;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.lifecycle.app.AppLifecycleDependenciesFactory;
import com.dortano.core.lifecycle.app.AppLifecycleObserver;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import kotlinx.coroutines.CoroutineScope;
import tracking2.TrackingController;

/**
 * The metric tracker (start-to-stop timings reported through user tracking) and the app lifecycle
 * observer that clears its open measurements when the app leaves the foreground.
 */
@Module
public final class MetricTrackerModule {
    private MetricTrackerModule() {
    }

    /** Singleton: the open measurements are kept in it between their start and stop. */
    @Provides
    @Singleton
    static TrackingController provideMetricTracker(
            CoroutineScope scope,
            FeatureFlags featureFlags,
            AnalyticsTracker userTracking,
            DispatcherProvider dispatcherProvider) {
        return new MetricTrackerImpl(scope, featureFlags, userTracking, dispatcherProvider);
    }

    @Provides
    @IntoSet
    static AppLifecycleObserver provideMetricTrackerLifecycleObserver(
            TrackingController metricTracker, @ApplicationContext Context context) {
        return new MetricTrackerLifecycleObserver(
                metricTracker, AppLifecycleDependenciesFactory.INSTANCE.createDependencies(context));
    }
}
