/*
 * Wires the user-details chain for Dagger. The server side runs from Retrofit through the
 * UserDetailsApi and app.userdetails3.UserDetailsRepository. The database side runs from
 * accountDao through the imported app.account.userdetails repository. Both feed one Store keyed by
 * Unit, together with an entitlements tracker that shares the Store's coroutine scope. A singleton
 * ProfileSettingsRepository wraps that Store. ObserveUserDetailsUseCase reads from the
 * ProfileSettingsRepository, and the segment use cases read from ObserveUserDetailsUseCase. The
 * module also binds GetAccountDetailsUseCase to the authentication handler, built from the HBA and
 * session use cases.
 */
package com.dortano.feature.account.repository;

import app.account.userdetails.UserDetailsRepository;
import app.account.userdetails.UserDetailsRepositoryImpl;
import app.features.FeatureFlags;
import app.profile2.UserDetails;
import app.userdetails3.UserDetailsApi;
import app.userdetails3.UserDetailsApiFactory;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.UserEntitlementsObserver;
import com.dortano.feature.account.UserEntitlementsTracker;
import com.dortano.feature.account.usecase.ClearPublicProfileUseCase;
import com.dortano.feature.account.usecase.ClearPublicProfileUseCaseImpl;
import com.dortano.feature.account.usecase.GetAccountDetailsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCaseImpl;
import com.dortano.feature.account.usecase.HandleAuthenticationUseCaseImpl;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCaseImpl;
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase;
import com.dortano.persistence.database.Database;
import com.galratec.feature.hba.usecase.HbaUnitUseCase;
import com.galratec.feature.hba.usecase.IsHbaSignedInUseCase;
import com.galratec.feature.hba.usecase.IsUserHbaAuthenticatedUseCase;
import com.galratec.feature.hba.usecase.SetToShowHbaSignedOutNotificationUseCase;
import com.galratec.feature.hba.usecase.SignInHbaUseCase;
import com.galratec.feature.hba.usecase.ValidateOrReAuthenticateHbaSessionUseCase;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;
import java.util.Set;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * The signed-in user's details: fetched from the user-details API and kept in the main database,
 * one store for the process; the entitlements tracker tells its observers when they change.
 */
@Module
public abstract class UserDetailsModule {

    /**
     * Declares the observer set, so the Set<UserEntitlementsObserver> that provideStore asks for
     * resolves to an empty set when no module contributes an observer, instead of failing the
     * graph.
     */
    @Multibinds
    abstract Set<UserEntitlementsObserver> userEntitlementsObservers();

    /**
     * This provider is unscoped, so each injection gets a new ObserveUserDetailsUseCaseImpl. All
     * of them read through the singleton ProfileSettingsRepository and therefore share one Store.
     */
    @Provides
    static ObserveUserDetailsUseCase provideObserveUserDetailsUseCase(ProfileSettingsRepository userDetailsRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        return new ObserveUserDetailsUseCaseImpl(userDetailsRepository, isUserAuthenticatedUseCase);
    }

    /**
     * Singleton, so one repository instance wraps the one Store.
     */
    @Provides
    @Singleton
    static ProfileSettingsRepository provideProfileSettingsRepository(DispatcherProvider dispatcherProvider,
            Store<Unit, UserDetails> store, UserDetailsRepository userDetailsDatabaseDataSource) {
        return new com.dortano.feature.account.repository.UserDetailsRepositoryImpl(dispatcherProvider, store,
                userDetailsDatabaseDataSource);
    }

    /**
     * This provider is unscoped, so provideStore and provideProfileSettingsRepository may each
     * receive their own instance, both built over database.accountDao().
     */
    @Provides
    static UserDetailsRepository provideUserDetailsRepository(Database database) {
        return new UserDetailsRepositoryImpl(database.accountDao());
    }

    /**
     * Singleton, so the process has one Store and one UserEntitlementsTracker. The tracker is
     * built inline, so nothing else in the graph can inject it.
     */
    @Provides
    @Singleton
    static Store<Unit, UserDetails> provideStore(UserDetailsRepository userDetailsDatabaseDataSource,
            Retrofit retrofit, Set<UserEntitlementsObserver> observers, CoroutineScope scope,
            DispatcherProvider dispatcherProvider) {
        UserDetailsApi api = UserDetailsApiFactory.INSTANCE.createApi(retrofit);
        // UserDetailsStoreModule is called here as a plain factory object. The network source is
        // app.userdetails3.UserDetailsRepository, a different type from the injected database
        // source despite the shared simple name. The same scope is passed to the tracker and to
        // the Store.
        return new UserDetailsStoreModule().provideUserDetailsStore(userDetailsDatabaseDataSource,
                new app.userdetails3.UserDetailsRepository(api),
                new UserEntitlementsTracker(userDetailsDatabaseDataSource, observers, scope, dispatcherProvider),
                scope);
    }

    /**
     * Each of the three segment use cases takes only ObserveUserDetailsUseCase, so all of them see
     * the same stored details.
     */
    @Provides
    static GetAccountSegmentsUseCase provideGetAccountSegmentsUseCase(ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        return new GetAccountSegmentsUseCaseImpl(observeUserDetailsUseCase);
    }

    @Provides
    static GetContentSegmentsUseCase provideGetContentSegmentsUseCase(ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        return new GetContentSegmentsUseCaseImpl(observeUserDetailsUseCase);
    }

    @Provides
    static GetDiscoveryContentSegmentsUseCase provideGetDiscoveryContentSegmentsUseCase(
            ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        return new GetDiscoveryContentSegmentsUseCaseImpl(observeUserDetailsUseCase);
    }

    @Provides
    static ClearPublicProfileUseCase provideClearPublicProfileUseCase(PublicProfileRepository publicProfileRepository) {
        return new ClearPublicProfileUseCaseImpl(publicProfileRepository);
    }

    /**
     * HandleAuthenticationUseCaseImpl receives its arguments by position in the order declared
     * here. If its constructor is reordered, this call must be reordered to match.
     */
    @Provides
    static GetAccountDetailsUseCase provideGetAccountDetailsUseCase(FeatureFlags featureFlags,
            IsUserHbaAuthenticatedUseCase isUserHbaAuthenticatedUseCase,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase, SignInHbaUseCase hbaSignInUseCase,
            ValidateOrReAuthenticateHbaSessionUseCase validateOrReAuthenticateHbaSessionUseCase,
            ClearAuthSessionUseCase signOutUseCase, HbaUnitUseCase setToShowHbaSignedInNotificationUseCase,
            SetToShowHbaSignedOutNotificationUseCase setToShowHbaSignedOutNotificationUseCase,
            IsHbaSignedInUseCase hasUserSignedOutOfHbaInSessionUseCase, AnalyticsListener analytics) {
        return new HandleAuthenticationUseCaseImpl(featureFlags, isUserHbaAuthenticatedUseCase,
                isUserAuthenticatedUseCase, hbaSignInUseCase, validateOrReAuthenticateHbaSessionUseCase, signOutUseCase,
                setToShowHbaSignedInNotificationUseCase, setToShowHbaSignedOutNotificationUseCase,
                hasUserSignedOutOfHbaInSessionUseCase, analytics);
    }
}
