package com.dortano.feature.account.usecase;

import app.features.FeatureFlags;
import com.dortano.feature.account.repository.AccountTokenRepository;
import com.dortano.feature.account.repository.PrivacyAgreementNoticeCache;
import com.dortano.feature.account.repository.PrivacyAgreementNoticeCacheImpl;
import com.dortano.feature.account.repository.ProfileSettingsRepository;
import com.dortano.feature.account.repository.UserSubscriptionRepository;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

/** The account use cases of sign-out (the OAuth token, the stored user details) and of start-up's roadblocks. */
@Module
public final class AccountSessionModule {
    /**
     * Holds only static providers, so the class is never instantiated.
     */
    private AccountSessionModule() {
    }

    /**
     * ActionUseCase resolves to the OAuth token deletion, which works through
     * AccountTokenRepository.
     */
    @Provides
    static ActionUseCase provideActionUseCase(AccountTokenRepository accountTokenRepository) {
        return new DeleteOAuthTokenUseCaseImpl(accountTokenRepository);
    }

    @Provides
    static ClearAccountUseCase provideClearAccountUseCase(ProfileSettingsRepository userDetailsRepository) {
        return new ClearUserDetailsUseCaseImpl(userDetailsRepository);
    }

    /**
     * The fresh check goes through GetAndUpdateUserDetailsUseCase.
     * CheckAccountSegmentNoAccessUseCase in AccountUseCaseModule instead reads the observed
     * details.
     */
    @Provides
    static CheckFreshAccountSegmentNoAccessUseCase provideCheckFreshAccountSegmentNoAccessUseCase(
            GetAndUpdateUserDetailsUseCase getAndUpdateUserDetailsUseCase) {
        return new CheckFreshAccountSegmentNoAccessUseCaseImpl(getAndUpdateUserDetailsUseCase);
    }

    @Provides
    static HasAccountFlagUseCase provideHasAccountFlagUseCase(GetPublicProfileUseCase2 getPublicProfileUseCase,
            GetPrivacyAgreementNoticeShownUseCase getPrivacyAgreementNoticeShownUseCase,
            IsAccountFlagUseCase isAccountFreeUseCase, FeatureFlags featureFlags) {
        return new ShouldShowPrivacyAgreementNoticeUseCaseImpl(getPublicProfileUseCase,
                getPrivacyAgreementNoticeShownUseCase, isAccountFreeUseCase, featureFlags);
    }

    @Provides
    static GetPrivacyAgreementNoticeShownUseCase provideGetPrivacyAgreementNoticeShownUseCase(
            PrivacyAgreementNoticeCache privacyAgreementNoticeCache) {
        // Because the cache is a singleton, every PrivacyAgreementNoticeUseCaseImpl created here
        // reads the same cache instance.
        return new PrivacyAgreementNoticeUseCaseImpl(privacyAgreementNoticeCache);
    }

    @Provides
    static IsAccountFlagUseCase provideIsAccountFlagUseCase(GetAccountSegmentsUseCase getAccountSegmentsUseCase) {
        // IsAccountFlagUseCase resolves to IsAccountFreeUseCaseImpl, which reads the account
        // segments.
        return new IsAccountFreeUseCaseImpl(getAccountSegmentsUseCase);
    }


    /** One for the process: it holds in memory whether the privacy agreement notice was accepted. */
    @Provides
    @Singleton
    static PrivacyAgreementNoticeCache providePrivacyAgreementNoticeCache() {
        return new PrivacyAgreementNoticeCacheImpl();
    }

    /** A fresh fetch of the subscription (fix-billing roadblock, same-partner billing check). */
    @Provides
    static GetUserSubscriptionUseCase provideGetUserSubscriptionUseCase(
            UserSubscriptionRepository userSubscriptionRepository) {
        return new GetUserSubscriptionUseCaseImpl(userSubscriptionRepository);
    }
}
