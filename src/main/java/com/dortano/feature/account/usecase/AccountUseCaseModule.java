package com.dortano.feature.account.usecase;

import java.time.Clock;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.feature.account.repository.AccountTokenRepository;
import dagger.Module;
import dagger.Provides;

/** Whether the user is signed in, as a flow. */
@Module
public final class AccountUseCaseModule {
    private AccountUseCaseModule() {
    }

    @Provides
    static ObserveIsUserAuthenticatedUseCase provideObserveIsUserAuthenticatedUseCase(
            AccountTokenRepository accountTokenRepository) {
        return new ObserveIsUserAuthenticatedUseCaseImpl(accountTokenRepository);
    }

    @Provides
    static GetEmailVerificationDataUseCase provideGetEmailVerificationDataUseCase(GetPublicProfileUseCase2 getPublicProfileUseCase, Clock clock) {
        return new GetEmailVerificationDataUseCaseImpl(getPublicProfileUseCase, clock);
    }

    @Provides
    static IsAccountEnabledUseCase provideIsAccountEnabledUseCase(CheckAccountSegmentNoAccessUseCase checkAccountSegmentNoAccessUseCase, LocalisationHandler localisationHandler) {
        return new CheckAccountIsLimitedAccessUseCaseImpl(checkAccountSegmentNoAccessUseCase, localisationHandler);
    }

    @Provides
    static HasDownloadsEntitlementUseCase provideHasDownloadsEntitlementUseCase(GetAccountSegmentsUseCase getAccountSegmentsUseCase) {
        return new HasDownloadsEntitlementUseCaseImpl(getAccountSegmentsUseCase);
    }

    @Provides
    static CheckAccountSegmentNoAccessUseCase provideCheckAccountSegmentNoAccessUseCase(ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        return new CheckAccountSegmentNoAccessUseCaseImpl(observeUserDetailsUseCase);
    }
}
