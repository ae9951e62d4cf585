package com.dortano.feature.account.usecase;

import dagger.Module;
import dagger.Provides;

/** The account checks that a profile's selection makes: its segments' access and its entitlements. */
@Module
public final class AccountChecksModule {
    private AccountChecksModule() {
    }

    @Provides
    static EnsureEntitlementsSetUseCase provideEnsureEntitlementsSetUseCase(
            ObserveUserDetailsUseCase observeUserDetailsUseCase) {
        return new EnsureUserEntitlementsAreSetUseCaseImpl(observeUserDetailsUseCase);
    }
}
