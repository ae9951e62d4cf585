package com.galratec.feature.hba.usecase;

import app.features.FeatureFlags;
import com.galratec.backend.hba.HbaNetworkDataSource;
import com.galratec.feature.hba.analytics.RegistrationEventTracker;
import com.galratec.feature.hba.datastore.HbaDataStore;
import com.galratec.feature.hba.provider.HbaTokenProvider;
import com.galratec.feature.hba.provider.HbaXCorrelationIdProvider;
import com.galratec.feature.hba.repository.ComcastHbaRepositoryImpl;
import com.galratec.feature.hba.repository.HbaNotificationRepository;
import com.galratec.feature.hba.repository.HbaRepository;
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
}
