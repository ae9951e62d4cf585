package com.galratec.feature.hba.usecase;

import android.content.Context;
import app.features.FeatureFlags;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.galratec.backend.hba.HbaNetworkDataSource;
import com.galratec.feature.hba.analytics.RegistrationEventTracker;
import com.galratec.feature.hba.analytics.UserTrackingRegistrationEventTracker;
import com.galratec.feature.hba.datastore.HbaDataStore;
import com.galratec.feature.hba.datastore.HbaDataStoreProvider;
import com.galratec.feature.hba.provider.HbaConfigurationProvider;
import com.galratec.feature.hba.provider.HbaTokenProvider;
import com.galratec.feature.hba.provider.HbaXCorrelationIdProvider;
import com.galratec.feature.hba.provider.HbaXCorrelationIdProviderImpl;
import com.galratec.feature.hba.repository.ComcastHbaRepositoryImpl;
import com.galratec.feature.hba.repository.HbaNotificationDataStoreProvider;
import com.galratec.feature.hba.repository.HbaNotificationRepository;
import com.galratec.feature.hba.repository.HbaNotificationRepositoryImpl;
import com.galratec.feature.hba.repository.HbaRepository;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

/** The HBA session's part of sign-out and start-up: its repository and the signed-out notice. */
@Module
public final class HbaUseCaseModule {
    private HbaUseCaseModule() {
    }

    @Provides
    static HandleHbaSignOutUseCase provideHandleHbaSignOutUseCase(HbaRepository repository) {
        return new HandleHbaSignOutUseCaseImpl(repository);
    }

    @Provides
    static ShouldShowHbaSignedOutNotificationUseCase provideShouldShowHbaSignedOutNotificationUseCase(
            HbaNotificationRepository repository, FeatureFlags featureFlags) {
        return new ShouldShowHbaSignedOutNotificationUseCaseImpl(repository, featureFlags);
    }

    @Provides
    @Singleton
    static HbaRepository provideHbaRepository(HbaNetworkDataSource networkDataSource, HbaDataStore hbaDataStore,
            HbaXCorrelationIdProvider hbaXCorrelationIdProvider, HbaTokenProvider hbaTokenProvider,
            RegistrationEventTracker hbaTelemetryTracker) {
        return new ComcastHbaRepositoryImpl(networkDataSource, hbaDataStore, hbaXCorrelationIdProvider,
                hbaTokenProvider, hbaTelemetryTracker);
    }

    /** One for the process: DataStore allows one live store per file ("hbaNotificationPreferences"). */
    @Provides
    @Singleton
    static HbaNotificationRepository provideHbaNotificationRepository(@ApplicationContext Context context) {
        return new HbaNotificationRepositoryImpl(
                HbaNotificationDataStoreProvider.INSTANCE.createNotificationDataStore(context));
    }

    /** One for the process: DataStore allows one live store per file ("hba_preferences"). */
    @Provides
    @Singleton
    static HbaDataStore provideHbaDataStore(@ApplicationContext Context context) {
        return new HbaDataStore(HbaDataStoreProvider.INSTANCE.createDataStore(context));
    }

    @Provides
    static HbaXCorrelationIdProvider provideHbaXCorrelationIdProvider(
            HbaConfigurationProvider hbaConfigurationProvider) {
        return new HbaXCorrelationIdProviderImpl(hbaConfigurationProvider);
    }

    @Provides
    static RegistrationEventTracker provideRegistrationEventTracker(AnalyticsTracker userTracking) {
        return new UserTrackingRegistrationEventTracker(userTracking);
    }
}
