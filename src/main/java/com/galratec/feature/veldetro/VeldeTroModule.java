/*
 * Builds the VeldeTro objects by hand for Dagger from shared app bindings. Retrofit supplies each
 * API, one Clock binding feeds both the next-action store's entry factory and the repository's
 * response validator, and the CoroutineScope is handed to both stores. The two Store providers and
 * the flag state are singletons, while the two use cases are unscoped. The flagged repository
 * reads the flag through the next-action store, the widget use case reads templates through the
 * widget store, and the notify use case calls its API through its own repository chain.
 */
package com.galratec.feature.veldetro;

import android.content.Context;

import app.appinfo.DeviceInfo;
import app.browse.mapper.DtoMapperImpl;
import app.cache.ClockEntryFactory;
import app.features.FeatureFlags;
import app.nba.JourneyNextActionRepositoryImpl;
import app.nba.NbaActionRepositoryImpl;
import app.nba.NbaNotifyApiFactory;
import app.nba.NextActionApiFactory;
import app.navigation.route.DorriLor;
import app.network.di.ApiServiceProvider;
import app.network.di.RenderInstructionsDispatcher;
import app.sharing.UserVeldeTroState;

import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase;
import com.galratec.feature.veldetro.repository.NotifyNbxActionRepositoryImpl;
import com.galratec.feature.veldetro.repository.UserFlaggedState;
import com.galratec.feature.veldetro.repository.UserFlaggedStateImpl;
import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepository;
import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepositoryImpl;
import com.galratec.feature.veldetro.repository.VeldeTroWidgetRepositoryImpl;
import com.galratec.feature.veldetro.store.ClockVeldeTroResponseValidator;
import com.galratec.feature.veldetro.store.UserVeldeTroFlaggedStorageImpl;
import com.galratec.feature.veldetro.store.UserVeldeTroWidgetStoreModule;
import com.galratec.feature.veldetro.store.VeldeTroDataSource;
import com.galratec.feature.veldetro.store.VeldeTroKey;
import com.galratec.feature.veldetro.store.VeldeTroStoreInput;
import com.galratec.feature.veldetro.usecase.NotifyVeldeTroActionUseCase;
import com.galratec.feature.veldetro.usecase.NotifyVeldeTroActionUseCaseImpl;
import com.galratec.feature.veldetro.usecase.VeldeTroWidgetUseCase;
import com.galratec.feature.veldetro.usecase.VeldeTroWidgetUseCaseImpl;

import java.time.Clock;

import javax.inject.Singleton;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;
import veldetro.VeldeTroDataStore;

/**
 * The VeldeTro (account sharing) flag: its preferences file, the next-action store it is fetched
 * through and the repository the launcher's view model reads. App-wide: one preferences file.
 * The roadblock screen's template (by its route's slug, through the render-instructions endpoint)
 * and the report of its reason and type (the next-best-action notify endpoint).
 */
@Module
public final class VeldeTroModule {
    /**
     * Holds only static providers, so Dagger never needs an instance.
     */
    private VeldeTroModule() {
    }

    /**
     * Singleton, so the flagged repository and any other holder of this type share one store and
     * its cache.
     */
    @Provides
    @Singleton
    static Store<VeldeTroStoreInput, UserVeldeTroState.UserVeldeTroMetadata> provideVeldeTroStore(
            CoroutineScope scope, Retrofit retrofit, Clock clock) {
        // The store's fetcher is the next-action repository over the API made from Retrofit, and
        // its entries go through a ClockEntryFactory built on the injected Clock.
        return new VeldeTroDataSource().createStore(scope,
                new JourneyNextActionRepositoryImpl(NextActionApiFactory.INSTANCE.createApi(retrofit)),
                new ClockEntryFactory(clock));
    }

    @Provides
    @Singleton
    static UserVeldeTroFlaggedRepository provideUserVeldeTroFlaggedRepository(@ApplicationContext Context context,
            Clock clock, Store<VeldeTroStoreInput, UserVeldeTroState.UserVeldeTroMetadata> store, Configs configs,
            DeviceInfo deviceInfo, AnalyticsTracker userTracking, FeatureFlags featureFlags) {
        // The preferences file is opened from the application context, not a screen's, and the
        // validator gets the same Clock binding as the store's entry factory.
        return new UserVeldeTroFlaggedRepositoryImpl(
                new UserVeldeTroFlaggedStorageImpl(VeldeTroDataStore.INSTANCE.dataStore(context)),
                new ClockVeldeTroResponseValidator(clock), store, configs, deviceInfo, userTracking, featureFlags);
    }

    @Provides
    @Singleton
    static Store<VeldeTroKey, DorriLor> provideVeldeTroWidgetStore(CoroutineScope scope, Retrofit retrofit) {
        // The widget store is keyed by VeldeTroKey, sends its requests through the
        // render-instructions dispatcher and takes DtoMapperImpl as its mapper.
        return UserVeldeTroWidgetStoreModule.INSTANCE.provideVeldeTroWidget(scope,
                new RenderInstructionsDispatcher(ApiServiceProvider.provide(retrofit)), new DtoMapperImpl());
    }

    @Provides
    static VeldeTroWidgetUseCase provideVeldeTroWidgetUseCase(Store<VeldeTroKey, DorriLor> store) {
        // Each injection makes a new use case and repository, but all of them wrap the one
        // singleton widget store.
        return new VeldeTroWidgetUseCaseImpl(new VeldeTroWidgetRepositoryImpl(store));
    }

    @Provides
    static NotifyVeldeTroActionUseCase provideNotifyVeldeTroActionUseCase(Retrofit retrofit,
            GetAdvertisingIdTypeUseCase getAdvertisingIdUseCase, AnalyticsTracker userTracking) {
        // No store here: each report goes through the repository chain to the notify API, with the
        // advertising-id use case and the tracker passed alongside.
        return new NotifyVeldeTroActionUseCaseImpl(
                new NotifyNbxActionRepositoryImpl(new NbaActionRepositoryImpl(NbaNotifyApiFactory.INSTANCE.createApi(retrofit))),
                getAdvertisingIdUseCase, userTracking);
    }

    /** Whether the roadblock was shown, kept for the process: one for the app. */
    @Provides
    @Singleton
    static UserFlaggedState provideUserFlaggedState() {
        // Built with no arguments, so it reads nothing from the preferences file, and its state
        // starts afresh with each process.
        return new UserFlaggedStateImpl();
    }
}
