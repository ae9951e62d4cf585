package com.dortano.feature.account.repository;

import app.account.userdetails.UserDetailsRepository;
import app.account.userdetails.UserDetailsRepositoryImpl;
import app.profile2.UserDetails;
import app.userdetails3.UserDetailsApi;
import app.userdetails3.UserDetailsApiFactory;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.UserEntitlementsObserver;
import com.dortano.feature.account.UserEntitlementsTracker;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCaseImpl;
import com.dortano.persistence.database.Database;

import java.util.Set;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;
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

    @Multibinds
    abstract Set<UserEntitlementsObserver> userEntitlementsObservers();

    @Provides
    static ObserveUserDetailsUseCase provideObserveUserDetailsUseCase(ProfileSettingsRepository userDetailsRepository,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase) {
        return new ObserveUserDetailsUseCaseImpl(userDetailsRepository, isUserAuthenticatedUseCase);
    }

    @Provides
    @Singleton
    static ProfileSettingsRepository provideProfileSettingsRepository(DispatcherProvider dispatcherProvider,
            Store<Unit, UserDetails> store, UserDetailsRepository userDetailsDatabaseDataSource) {
        return new com.dortano.feature.account.repository.UserDetailsRepositoryImpl(dispatcherProvider, store,
                userDetailsDatabaseDataSource);
    }

    @Provides
    static UserDetailsRepository provideUserDetailsDatabaseDataSource(Database database) {
        return new UserDetailsRepositoryImpl(database.accountDao());
    }

    @Provides
    @Singleton
    static Store<Unit, UserDetails> provideUserDetailsStore(UserDetailsRepository userDetailsDatabaseDataSource,
            Retrofit retrofit, Set<UserEntitlementsObserver> observers, CoroutineScope scope,
            DispatcherProvider dispatcherProvider) {
        UserDetailsApi api = UserDetailsApiFactory.INSTANCE.createApi(retrofit);
        return new UserDetailsStoreModule().provideUserDetailsStore(userDetailsDatabaseDataSource,
                new app.userdetails3.UserDetailsRepository(api),
                new UserEntitlementsTracker(userDetailsDatabaseDataSource, observers, scope, dispatcherProvider),
                scope);
    }
}
