package com.galratec.feature.viewhistory.usecase;

import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.galratec.feature.viewhistory.repository.ViewHistoryRepository;

import dagger.Module;
import dagger.Provides;

/** The view history refresh that the bootstrap's view history prefetch worker runs. */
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
}
