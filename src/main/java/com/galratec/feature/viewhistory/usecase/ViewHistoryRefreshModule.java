/*
 * Provides the refresh and reset view-history use cases, both built over the injected
 * ViewHistoryRepository. It also adds an entitlement observer to Dagger's set of
 * UserEntitlementsObserver. The refresh use case additionally takes three account segment use
 * cases. The observer is given the reset use case from this module's own provider, plus a
 * CoroutineScope and a DispatcherProvider to run it.
 */
package com.galratec.feature.viewhistory.usecase;

import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.account.UserEntitlementsObserver;
import com.galratec.feature.viewhistory.observer.ViewHistoryUserEntitlementRefreshObserver;
import com.galratec.feature.viewhistory.repository.ViewHistoryRepository;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;

import kotlinx.coroutines.CoroutineScope;

/**
 * The view history refresh that the bootstrap's view history prefetch worker runs, and its reset when the user's
 * entitlements change.
 */
@Module
public final class ViewHistoryRefreshModule {
    private ViewHistoryRefreshModule() {
    }

    @Provides
    static RefreshViewHistoryUseCase provideRefreshViewHistoryUseCase(ViewHistoryRepository viewHistoryRepository,
            AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
            AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
            GetAccountSegmentsUseCase getAccountSegmentsUseCase) {
        return new RefreshViewHistoryUseCaseImpl(viewHistoryRepository, getAccountDiscoveryContentSegmentsUseCase,
                getPlayOutContentSegmentsUseCase, getAccountSegmentsUseCase);
    }

    @Provides
    static ResetViewHistoryUseCase provideResetViewHistoryUseCase(ViewHistoryRepository viewHistoryRepository) {
        return new ResetViewHistoryUseCaseImpl(viewHistoryRepository);
    }

    @Provides
    @IntoSet
    static UserEntitlementsObserver provideViewHistoryUserEntitlementRefreshObserver(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, ResetViewHistoryUseCase resetViewHistoryUseCase) {
        return new ViewHistoryUserEntitlementRefreshObserver(scope, dispatcherProvider, resetViewHistoryUseCase);
    }
}
