package com.dortano.feature.auth.usecase;

import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup;
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase;
import com.dortano.feature.account.usecase.PublicProfileResultUseCase;
import com.dortano.feature.auth.repository.OtpConfigRepository;
import com.dortano.feature.auth.repository.PartnerSignInRepositoryImpl;
import com.dortano.feature.auth.repository.SignInRepository;
import com.dortano.feature.auth.store.AuthStoreMarker;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import dagger.Module;
import dagger.Provides;

/**
 * The partner (app store) sign-in that start-up runs silently: the partner's id token is fetched
 * from its data source, then signed in with.
 */
@Module
public final class PartnerSignInModule {
    private PartnerSignInModule() {
    }

    @Provides
    static LaunchPartnerSignInUseCase provideLaunchPartnerSignInUseCase(OtpConfigRepository partnerSignInRepository,
            SignInUseCase signInUseCase, GetDeviceIdUseCase getDeviceIdUseCase) {
        return new LaunchPartnerSignInUseCaseImpl(partnerSignInRepository, signInUseCase, getDeviceIdUseCase);
    }

    @Provides
    static OtpConfigRepository providePartnerSignInRepository(AuthStoreMarker partnerSignInDataSource) {
        return new PartnerSignInRepositoryImpl(partnerSignInDataSource);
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
