/*
 * Wires the location chain for Dagger: the flow provider reads through a store repository, which
 * wraps one store built from the last-location provider, the file data source, a clock-based
 * validator, configs and the coroutine scope. Only the store is @Singleton. Each injection point
 * still gets its own repository and flow provider, but all of them share the one store and its
 * cache.
 */
package com.dortano.core.location;

import android.content.Context;
import android.location.LocationManager;

import com.dortano.core.location.repository.LocationDataSource;
import com.dortano.core.location.repository.LocationFileDataSource;
import com.dortano.core.location.repository.LocationStoreModule;
import com.dortano.core.location.repository.LocationStoreRepository;
import com.dortano.core.location.repository.LocationStoreRepositoryImpl;
import com.dortano.persistence.files.DirectoryProvider;
import com.dortano.persistence.files.JsonObjectStorage;
import configs.Configs;

import java.time.Clock;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;

/**
 * The device's location as the player's user metadata reads it: the last known location from the
 * system, kept in a file cache until it expires.
 */
@Module
public final class LocationModule {
    /**
     * Never instantiated; Dagger calls only the static providers.
     */
    private LocationModule() {
    }

    @Provides
    static LocationFlowProvider provideLocationFlowProvider(LocationStoreRepository locationRepository) {
        return new LocationFlowProviderImpl(locationRepository);
    }

    @Provides
    static LocationStoreRepository provideLocationStoreRepository(Store<Unit, GeoLocation> localisationStore) {
        return new LocationStoreRepositoryImpl(localisationStore);
    }

    /**
     * Singleton, so the unscoped repositories made above all read and fill one store rather than
     * each building their own.
     */
    @Provides
    @Singleton
    static Store<Unit, GeoLocation> provideLocationStore(CoroutineScope scope,
            LastLocationProvider lastLocationProvider, LocationDataSource locationFileStore, Configs configs,
            Clock clock) {
        // The validator and the store receive the same injected clock, so both read one time
        // source.
        return LocationStoreModule.INSTANCE.provideLocationStore(scope, lastLocationProvider, locationFileStore,
                LocationStoreModule.INSTANCE.provideLocationValidator(clock), configs, clock);
    }

    @Provides
    static LocationDataSource provideLocationDataSource(JsonObjectStorage storage,
            DirectoryProvider fileStorageProvider) {
        return new LocationFileDataSource(storage, fileStorageProvider);
    }

    @Provides
    static LastLocationProvider provideLastLocationProvider(@ApplicationContext Context context, Configs configs) {
        // Unscoped: each injection builds a new provider and asks the factory again for the
        // LocationManager, taken from the application context.
        return new LastLocationProviderImpl(LocationManagerFactory.provideLocationManager(context), configs);
    }
}
