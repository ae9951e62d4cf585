package com.dortano.feature.entitlementsrefresh;

import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;

/** Whether the account's entitlements are due for a refresh (the start-up screen and the user authentication task ask). */
@Module
public final class EntitlementsRefreshModule {
    private EntitlementsRefreshModule() {
    }

    @Provides
    static ShouldRefreshEntitlementsUseCase provideShouldRefreshEntitlementsUseCase(GetAccountSegmentsUseCase getAccountSegmentsUseCase,
            Configs configs) {
        return new ShouldRefreshEntitlementsUseCaseImpl(getAccountSegmentsUseCase, configs);
    }
}
