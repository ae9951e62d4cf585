package com.dortano.feature.entitlementsrefresh;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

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

    /** Singleton: the manager keeps the lifecycle it watches and whether a refresh is pending. */
    @Provides
    @Singleton
    static EntitlementsRefreshManager provideEntitlementsRefreshManager(
            RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
            ShouldRefreshEntitlementsUseCase shouldRefreshEntitlementsUseCase, DispatcherProvider dispatcherProvider) {
        return new EntitlementsRefreshManagerImpl(refreshOvpTokenAndAccountUseCase, shouldRefreshEntitlementsUseCase,
                dispatcherProvider);
    }
}
