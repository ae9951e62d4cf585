/*
 * Supplies ClearViewHistoryUseCase to Dagger as a ClearViewHistoryUseCaseImpl over the injected
 * ViewHistoryRepository; the provider is unscoped, so each request builds a new one.
 */
package com.galratec.feature.viewhistory.usecase;

import com.galratec.feature.viewhistory.repository.ViewHistoryRepository;

import dagger.Module;
import dagger.Provides;

/** The view history clear that a persona switch runs. */
@Module
public final class ViewHistoryClearModule {
    private ViewHistoryClearModule() {
    }

    @Provides
    static ClearViewHistoryUseCase provideClearViewHistoryUseCase(ViewHistoryRepository viewHistoryRepository) {
        return new ClearViewHistoryUseCaseImpl(viewHistoryRepository);
    }
}
