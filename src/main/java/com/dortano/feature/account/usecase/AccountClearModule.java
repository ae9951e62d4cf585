package com.dortano.feature.account.usecase;

import com.dortano.feature.account.repository.AccountTokenRepository;
import com.dortano.feature.account.repository.ProfileSettingsRepository;
import dagger.Module;
import dagger.Provides;

/** Sign-out's account clean-up: the OAuth token and the stored user details. */
@Module
public final class AccountClearModule {
    private AccountClearModule() {
    }

    @Provides
    static ActionUseCase provideActionUseCase(AccountTokenRepository accountTokenRepository) {
        return new DeleteOAuthTokenUseCaseImpl(accountTokenRepository);
    }

    @Provides
    static ClearAccountUseCase provideClearAccountUseCase(ProfileSettingsRepository userDetailsRepository) {
        return new ClearUserDetailsUseCaseImpl(userDetailsRepository);
    }
}
