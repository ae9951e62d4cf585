package com.dortano.feature.account.usecase;

import com.dortano.feature.account.repository.AccountTokenRepository;
import dagger.Module;
import dagger.Provides;

/** Binds the implementations of this package that the application's component hands on. */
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
