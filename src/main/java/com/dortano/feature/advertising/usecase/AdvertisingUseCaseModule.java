package com.dortano.feature.advertising.usecase;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.dortano.feature.advertising.repository.AdvertisingRepository;
import com.dortano.feature.advertising.repository.AdvertisingRepositoryImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Binds the advertising id and id type use cases, the ad-tracking limit's, and the setters of the id, its type and the ad-tracking limit over the
 * advertising repository, kept in the main preferences store.
 */
@Module
public final class AdvertisingUseCaseModule {
    /**
     * Holds only static providers, so the class is never instantiated.
     */
    private AdvertisingUseCaseModule() {
    }

    @Provides
    static GetAdvertisingIdTypeUseCase provideGetAdvertisingIdTypeUseCase(AdvertisingRepository advertisingRepository) {
        return new GetAdvertisingIdTypeUseCaseImpl(advertisingRepository);
    }

    @Provides
    static GetAdvertisingIdUseCase provideGetAdvertisingIdUseCase(AdvertisingRepository advertisingRepository) {
        return new GetAdvertisingIdUseCaseImpl(advertisingRepository);
    }

    @Provides
    static GetLimitedAdTrackingEnabledUseCase provideGetLimitedAdTrackingEnabledUseCase(
            AdvertisingRepository advertisingRepository) {
        return new GetLimitedAdTrackingEnabledUseCaseImpl(advertisingRepository);
    }

    /**
     * Setters and getters receive separate repository instances. What a setter writes reaches a
     * getter only through the shared DataStore.
     */
    @Provides
    static SetAdvertisingIdUseCase provideSetAdvertisingIdUseCase(AdvertisingRepository advertisingRepository) {
        return new SetAdvertisingIdUseCaseImpl(advertisingRepository);
    }

    @Provides
    static SetLimitedAdTrackingEnabledUseCase provideSetLimitedAdTrackingEnabledUseCase(
            AdvertisingRepository advertisingRepository) {
        return new SetLimitedAdTrackingEnabledUseCaseImpl(advertisingRepository);
    }

    @Provides
    static SetAdvertisingIdTypeUseCase provideSetAdvertisingIdTypeUseCase(AdvertisingRepository advertisingRepository) {
        return new SetAdvertisingIdTypeUseCaseImpl(advertisingRepository);
    }

    /**
     * This binding is unscoped, so it creates a new AdvertisingRepositoryImpl for each injecting
     * use case.
     */
    @Provides
    static AdvertisingRepository provideAdvertisingRepository(DataStore<Preferences> dataStore) {
        return new AdvertisingRepositoryImpl(dataStore);
    }
}
