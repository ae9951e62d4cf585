/*
 * Wires the home-based authentication graph from the bottom up. The HBA API from the app's
 * Retrofit feeds the network data source, token and correlation-id providers sit on it and on the
 * configuration, the repository combines these with the data store and a registration tracker over
 * AnalyticsTracker, and the use cases sit on the repository. The notice use cases use a separate
 * notification repository instead. Only the data store and the notification repository are
 * singletons; everything else is made anew for each injection, so separate use cases hold separate
 * repositories that share the one data store.
 */
package com.galratec.feature.hba.usecase;

import android.content.Context;
import app.features.FeatureFlags;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.usecase.SetOAuthTokenUseCase;
import com.galratec.backend.hba.HbaApiFactory;
import com.galratec.backend.hba.HbaNetworkDataSource;
import com.galratec.backend.hba.HbaNetworkDataSourceImpl;
import com.galratec.feature.hba.analytics.RegistrationEventTracker;
import com.galratec.feature.hba.analytics.UserTrackingRegistrationEventTracker;
import com.galratec.feature.hba.datastore.HbaDataStore;
import com.galratec.feature.hba.datastore.HbaDataStoreProvider;
import com.galratec.feature.hba.provider.HbaConfigurationProvider;
import com.galratec.feature.hba.provider.HbaConfigurationProviderImpl;
import com.galratec.feature.hba.provider.HbaTokenProvider;
import com.galratec.feature.hba.provider.HbaTokenProviderImpl;
import com.galratec.feature.hba.provider.HbaXCorrelationIdProvider;
import com.galratec.feature.hba.provider.HbaXCorrelationIdProviderImpl;
import com.galratec.feature.hba.repository.ComcastHbaRepositoryImpl;
import com.galratec.feature.hba.repository.HbaNotificationDataStoreProvider;
import com.galratec.feature.hba.repository.HbaNotificationRepository;
import com.galratec.feature.hba.repository.HbaNotificationRepositoryImpl;
import com.galratec.feature.hba.repository.HbaRepository;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import java.time.Clock;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Retrofit;

/** The home-based authentication's use cases and repository, which the account details' authentication handling takes. */
@Module
public final class HbaUseCaseModule {
    /**
     * Static providers only; the class is never instantiated.
     */
    private HbaUseCaseModule() {
    }

    @Provides
    static IsUserHbaAuthenticatedUseCase provideIsUserHbaAuthenticatedUseCase(FeatureFlags featureFlags,
            HbaRepository repository, IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        return new IsUserHbaAuthenticatedUseCaseImpl(featureFlags, repository, isUserAuthenticatedUseCase);
    }

    @Provides
    static SignInHbaUseCase provideSignInHbaUseCase(HbaRepository repository, SetOAuthTokenUseCase setOAuthTokenUseCase,
            PersistHbaTtlUseCase persistHbaTtlUseCase, NetworkStatusFlowUseCase getNetworkConnectionUseCase) {
        // Sign-in takes the TTL use case from providePersistHbaTtlUseCase and the network status
        // flow; sign-in and the TTL use case each get their own repository instance.
        return new HbaSignInUseCaseImpl(repository, setOAuthTokenUseCase, persistHbaTtlUseCase,
                getNetworkConnectionUseCase);
    }

    @Provides
    static ValidateOrReAuthenticateHbaSessionUseCase provideValidateOrReAuthenticateHbaSessionUseCase(SignInHbaUseCase hbaSignInUseCase,
            HbaRepository repository, Clock clock, CoroutineScope applicationScope, AnalyticsListener analytics) {
        // Gets its own sign-in use case rather than a shared one, plus the application-wide scope
        // and the bound Clock.
        return new ValidateOrReAuthenticateHbaSessionUseCaseImpl(hbaSignInUseCase, repository, clock, applicationScope,
                analytics);
    }

    @Provides
    static HbaUnitUseCase provideHbaUnitUseCase(HbaNotificationRepository repository, FeatureFlags featureFlags) {
        // HbaUnitUseCase is bound to the signed-in setter; it, the signed-out setter and the check
        // below all take the one singleton notification repository.
        return new SetToShowHbaSignedInNotificationUseCaseImpl(repository, featureFlags);
    }

    @Provides
    static SetToShowHbaSignedOutNotificationUseCase provideSetToShowHbaSignedOutNotificationUseCase(HbaNotificationRepository repository,
            FeatureFlags featureFlags) {
        return new SetToShowHbaSignedOutNotificationUseCaseImpl(repository, featureFlags);
    }

    @Provides
    static IsHbaSignedInUseCase provideIsHbaSignedInUseCase(HbaRepository repository) {
        return new IsHbaSignedInUseCaseImpl(repository);
    }

    @Provides
    static HbaRepository provideHbaRepository(HbaNetworkDataSource networkDataSource, HbaDataStore hbaDataStore,
            HbaXCorrelationIdProvider hbaXCorrelationIdProvider, HbaTokenProvider hbaTokenProvider,
            RegistrationEventTracker hbaTelemetryTracker) {
        // The two providers and the tracker passed here are fresh instances, and so is the network
        // data source, of which the token provider gets a further separate instance.
        return new ComcastHbaRepositoryImpl(networkDataSource, hbaDataStore, hbaXCorrelationIdProvider,
                hbaTokenProvider, hbaTelemetryTracker);
    }

    @Provides
    static HbaXCorrelationIdProvider provideHbaXCorrelationIdProvider(HbaConfigurationProvider hbaConfigurationProvider) {
        // The correlation-id provider reads the configuration through HbaConfigurationProvider's
        // one-shot flow.
        return new HbaXCorrelationIdProviderImpl(hbaConfigurationProvider);
    }

    @Provides
    static RegistrationEventTracker provideRegistrationEventTracker(AnalyticsTracker userTracking) {
        // This tracker goes to both the repository and the token provider, as separate instances
        // over the same AnalyticsTracker binding.
        return new UserTrackingRegistrationEventTracker(userTracking);
    }

    /** The HBA endpoints, called through the app's Retrofit; token retries as the configuration's hbaConfig section says. */
    @Provides
    static HbaNetworkDataSource provideHbaNetworkDataSource(Retrofit retrofit, Configs configs) {
        // Configs is passed in whole, so this data source reads hbaConfig itself rather than
        // through HbaConfigurationProvider.
        return new HbaNetworkDataSourceImpl(HbaApiFactory.INSTANCE.createHbaApi(retrofit), configs);
    }

    @Provides
    static HbaTokenProvider provideHbaTokenProvider(RegistrationEventTracker hbaTelemetryTracker,
            HbaNetworkDataSource networkDataSource, Configs configs) {
        return new HbaTokenProviderImpl(hbaTelemetryTracker, networkDataSource, configs);
    }

    @Provides
    static HbaConfigurationProvider provideHbaConfigurationProvider(Configs configs) {
        // Its flow is cold: each collector triggers its own configs.get() call and receives one
        // value.
        return new HbaConfigurationProviderImpl(configs);
    }

    /** One for the process: DataStore allows a single active instance per file ("hba_preferences"). */
    @Provides
    @Singleton
    static HbaDataStore provideHbaDataStore(@ApplicationContext Context context) {
        // Built from the application context, so the store holds on to no activity.
        return new HbaDataStore(HbaDataStoreProvider.INSTANCE.createDataStore(context));
    }

    /** The sign-in's expiry: now plus the configuration's hbaTtl, saved in the HBA data store. */
    @Provides
    static PersistHbaTtlUseCase providePersistHbaTtlUseCase(HbaRepository repository, Clock clock, Configs configs) {
        // Its repository is a separate instance from the one sign-in holds, yet both reach the
        // shared singleton data store.
        return new PersistHbaTtlUseCaseImpl(repository, clock, configs);
    }

    @Provides
    static HandleHbaSignOutUseCase provideHandleHbaSignOutUseCase(HbaRepository repository) {
        return new HandleHbaSignOutUseCaseImpl(repository);
    }

    @Provides
    static ShouldShowHbaSignedOutNotificationUseCase provideShouldShowHbaSignedOutNotificationUseCase(
            HbaNotificationRepository repository, FeatureFlags featureFlags) {
        // This check is what HbaNotificationModule passes to the notice handler as its show gate.
        return new ShouldShowHbaSignedOutNotificationUseCaseImpl(repository, featureFlags);
    }

    /**
     * One for the process: its pending flag lives in memory, and DataStore allows a single active
     * instance per file ("hbaNotificationPreferences").
     */
    @Provides
    @Singleton
    static HbaNotificationRepository provideHbaNotificationRepository(@ApplicationContext Context context) {
        // Its DataStore also comes from the application context, in a file separate from the
        // hba_preferences one.
        return new HbaNotificationRepositoryImpl(
                HbaNotificationDataStoreProvider.INSTANCE.createNotificationDataStore(context));
    }
}
