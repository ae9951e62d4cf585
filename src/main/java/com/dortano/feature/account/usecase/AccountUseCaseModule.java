package com.dortano.feature.account.usecase;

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
}
