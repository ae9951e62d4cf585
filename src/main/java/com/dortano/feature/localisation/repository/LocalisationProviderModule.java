/*
 * Builds the localisation graph for the singleton component. The fetch Store is made from the
 * network data source, the database-backed LocalisationStore, the TTL, the resolver, the change
 * repository and the tracking and clock use cases. LocalisationRepositoryImpl then wraps that same
 * Store together with the same LocalisationStore and TTL, so the repository and the Store act on
 * one set of objects. The use cases at the end read through that singleton provider. Bindings
 * without @Singleton build a new object for each injection.
 */
package com.dortano.feature.localisation.repository;

import app.navigation.StartupActivityProvider;
import com.dortano.feature.localisation.LocalisationValidator;
import com.dortano.feature.localisation.ResetUiNavigator;
import com.dortano.feature.localisation.ResetUiNavigatorImpl;
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase;
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCaseImpl;
import com.dortano.feature.localisation.usecase.GetLocalisationUseCaseImpl;
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase;
import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import app.entity.EntityRepositoryImpl;
import app.localisation.Localisation;
import app.localisation2.EntityDao;

import com.dortano.core.coroutines.DispatcherProvider;
import app.features.FeatureFlags;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.backend.localisation.LocalisationNetworkDataSource;
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase;
import com.dortano.core.time.usecase.UpdateClockUseCase;
import com.dortano.feature.localisation.LocalisationValidatorImpl;
import com.dortano.feature.localisation.store.LocalisationResolver;
import com.dortano.feature.localisation.store.LocalisationStoreModule;
import com.dortano.feature.localisation.usecase.TrackTerritoryUseCase;
import com.dortano.feature.localisation.usecase.TrackTerritoryUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase;
import com.dortano.feature.localisation.store.CacheTtlProviderImpl;
import com.dortano.feature.localisation.store.GetLocalisationInput;
import com.dortano.feature.localisation.store.LocalisationCacheTtl;
import com.dortano.feature.localisation.store.LocalisationDataStoreImpl;
import com.dortano.feature.localisation.store.LocalisationPreferences;
import com.dortano.feature.localisation.store.LocalisationStore;
import com.dortano.feature.localisation.store.TimestampStoreImpl;
import com.dortano.player.provider.DeviceIdProvider;
import com.dortano.player.provider.UniqueIdProvider;
import com.dortano.player.repository.DeviceIdRepository;
import com.dortano.player.repository.DeviceIdRepositoryImpl;

import java.time.Clock;

import javax.inject.Singleton;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;

/**
 * The app's one LocalisationProvider: LocalisationRepositoryImpl over the localisation Store, the
 * stored localisation (database), and the cache TTL whose timestamp lives in the localisation
 * preferences file.
 */
@Module
public final class LocalisationProviderModule {
    /**
     * Holds static providers only, so Dagger never needs an instance of this module.
     */
    private LocalisationProviderModule() {
    }

    /**
     * Receives the singleton Store, LocalisationStore and LocalisationCacheTtl from this module,
     * so it shares them with the Store built below rather than getting its own copies.
     */
    @Provides
    @Singleton
    static LocalisationProvider provideLocalisationProvider(
            CoroutineScope scope,
            DispatcherProvider dispatcherProvider,
            Store<GetLocalisationInput, Localisation> localisationStore,
            LocalisationStore localisationDataStore,
            LocalisationCacheTtl localisationCacheTtl,
            EnforcedLocalisationRepository enforcedLocalisationRepository,
            DeviceIdRepository deviceIdRepository) {
        return new LocalisationRepositoryImpl(
                scope,
                dispatcherProvider,
                localisationStore,
                localisationDataStore,
                localisationCacheTtl,
                enforcedLocalisationRepository,
                deviceIdRepository);
    }

    /** Singleton: one Store, so fetches for the localisation are shared and written once. */
    @Provides
    @Singleton
    static Store<GetLocalisationInput, Localisation> provideLocalisationFetchStore(
            CoroutineScope scope,
            LocalisationStore localisationDataStore,
            LocalisationCacheTtl localisationCacheTtl,
            TrackTerritoryUseCase trackTerritoryUseCase,
            UpdateClockUseCase updateClockUseCase,
            LocalisationChangeRepository localisationChangeRepository,
            IsNetworkReconnectedDebounceUseCase isNetworkReconnectedDebounceUseCase,
            LocalisationResolver localisationResolver,
            LocalisationNetworkDataSource localisationNetworkDataSource) {
        // LocalisationStoreModule is created here only to call its builder; the result is held by
        // this singleton binding, so the builder runs once per component.
        return new LocalisationStoreModule().provideLocalisationStore(
                scope,
                localisationDataStore,
                localisationCacheTtl,
                trackTerritoryUseCase,
                updateClockUseCase,
                localisationChangeRepository,
                isNetworkReconnectedDebounceUseCase,
                localisationResolver,
                localisationNetworkDataSource);
    }

    /** Singleton: once a fallback has been allowed it stays allowed for the app's life. */
    @Provides
    @Singleton
    static LocalisationResolver provideLocalisationResolver(Configs configs, FeatureFlags featureFlags, Clock clock) {
        // Built from configs, feature flags and the clock; the Store takes this same instance.
        return new LocalisationResolver(configs, featureFlags, clock);
    }

    /** Singleton: one stream of localisation change events for every observer. */
    @Provides
    @Singleton
    static LocalisationChangeRepository provideLocalisationChangeRepository(
            FeatureFlags featureFlags, CurrentPersonaRepository currentPersonaRepository) {
        // Builds its own LocalisationValidatorImpl instead of taking the LocalisationValidator
        // binding below; that binding is unscoped, so an injected validator would also be a
        // separate instance.
        return new LocalisationChangeRepositoryImpl(new LocalisationValidatorImpl(featureFlags, currentPersonaRepository));
    }

    @Provides
    static TrackTerritoryUseCase provideTrackTerritoryUseCase(AnalyticsTracker analyticsTracker) {
        // Unscoped: a new tracker per injection, and the Store keeps the one it got when it was
        // built.
        return new TrackTerritoryUseCaseImpl(analyticsTracker);
    }

    @Provides
    @Singleton
    static LocalisationStore provideLocalisationStore(EntityDao localisationDao) {
        // Wraps the EntityDao in EntityRepositoryImpl; as a singleton, the Store and the
        // repository both get the same LocalisationDataStoreImpl.
        return new LocalisationDataStoreImpl(new EntityRepositoryImpl(localisationDao));
    }

    /** One DataStore per file and process: the localisation preferences are opened here only. */
    @Provides
    @Singleton
    static LocalisationCacheTtl provideLocalisationCacheTtl(
            @ApplicationContext Context context,
            Clock clock,
            Configs configs,
            NetworkStatusFlowUseCase networkStatusFlowUseCase) {
        // Timestamps go to the localisation preferences through TimestampStoreImpl, the clock
        // supplies the current time, and the TTL provider is built from configs and the network
        // status flow.
        return new LocalisationCacheTtl(
                new TimestampStoreImpl(LocalisationPreferences.Companion.createDataStore(context)),
                clock,
                new CacheTtlProviderImpl(configs, networkStatusFlowUseCase));
    }

    @Provides
    @Singleton
    static EnforcedLocalisationRepository provideEnforcedLocalisationRepository(DataStore<Preferences> dataStore) {
        // Takes the DataStore<Preferences> bound elsewhere in the graph, not the localisation
        // preferences file opened for the TTL above.
        return new EnforcedLocalisationServiceRepositoryImpl(dataStore);
    }

    @Provides
    @Singleton
    static DeviceIdRepository provideDeviceIdRepository(
            CoroutineScope scope,
            DispatcherProvider dispatcherProvider,
            UniqueIdProvider uniqueIdProvider) {
        // Singleton, so the app-wide scope and the one UniqueIdProvider it received serve every
        // reader of the device id.
        return new DeviceIdRepositoryImpl(scope, dispatcherProvider, uniqueIdProvider);
    }

    /** The device's unique id, as the player SDK reports it. */
    @Provides
    static UniqueIdProvider provideUniqueIdProvider() {
        // Unscoped: each injection creates a new DeviceIdProvider, while the singleton
        // DeviceIdRepository keeps the one it received.
        return new DeviceIdProvider();
    }

    @Provides
    static LocalisationValidator provideLocalisationValidator(
            FeatureFlags featureFlags, CurrentPersonaRepository currentPersonaRepository) {
        // Unscoped, and separate from the validator built inside the change repository above.
        return new LocalisationValidatorImpl(featureFlags, currentPersonaRepository);
    }

    @Provides
    static LocalisationChangeEventUseCase provideLocalisationChangeEventUseCase(LocalisationProvider repository) {
        // LocalisationChangeEventUseCase is bound to GetLocalisationUseCaseImpl over the singleton
        // provider.
        return new GetLocalisationUseCaseImpl(repository);
    }

    @Provides
    static GetFreshLocalisationUseCase provideGetFreshLocalisationUseCase(LocalisationProvider repository) {
        // New per injection; it reads through the same singleton provider as the change-event use
        // case.
        return new GetFreshLocalisationUseCaseImpl(repository);
    }

    /** A localisation change restarts the UI from the startup screen. */
    @Provides
    static ResetUiNavigator provideResetUiNavigator(@ApplicationContext Context context) {
        // Uses the application context, so no activity is held; a new StartupActivityProvider is
        // made for each navigator.
        return new ResetUiNavigatorImpl(context, new StartupActivityProvider());
    }
}
