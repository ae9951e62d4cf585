package com.dortano.feature.auth.usecase;

import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup;
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase;
import com.dortano.feature.account.usecase.PublicProfileResultUseCase;
import androidx.annotation.Nullable;
import com.dortano.feature.auth.repository.PartnerSignInRepositoryImpl;
import com.dortano.feature.auth.repository.SignInRepository;
import com.dortano.feature.auth.store.AuthStoreMarker;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import dagger.Module;
import dagger.Provides;
import identity.provider.AuthStoreProvider;
import javax.inject.Provider;

/**
 * The partner (app store) sign-in that start-up runs silently: the partner's id token is fetched
 * from its data source, then signed in with.
 */
@Module
public final class PartnerSignInModule {
    private PartnerSignInModule() {
    }

    /**
     * The partner sign-in reads the auth store (AuthStoreProvider); without one there is no partner
     * sign-in to run, and the start-up fragment, whose use case may be null, runs none.
     */
    @Provides
    @Nullable
    static LaunchPartnerSignInUseCase provideLaunchPartnerSignInUseCase(Provider<SignInUseCase> signInUseCase,
            GetDeviceIdUseCase getDeviceIdUseCase) {
        AuthStoreMarker authStore = new AuthStoreProvider().getAuthStore();
        if (authStore == null) {
            return null;
        }
        return new LaunchPartnerSignInUseCaseImpl(new PartnerSignInRepositoryImpl(authStore), signInUseCase.get(),
                getDeviceIdUseCase);
    }

    @Provides
    static SignInUseCase provideSignInUseCase(SignInRepository signInRepository,
            GetAndUpdateUserDetailsUseCase getAndUpdateUserDetailsUseCase,
            PublicProfileResultUseCase fetchPublicProfileUseCase,
            UpdateBelnoVanForNextStartup updateBelnoVanForNextStartup, LocalisationHandler localisationHandler,
            GetDeviceIdUseCase getDeviceIdUseCase) {
        return new SignInUseCaseImpl(signInRepository, getAndUpdateUserDetailsUseCase, fetchPublicProfileUseCase,
                updateBelnoVanForNextStartup, localisationHandler, getDeviceIdUseCase);
    }
}
