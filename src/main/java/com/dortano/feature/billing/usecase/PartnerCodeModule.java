package com.dortano.feature.billing.usecase;

import config.WebPurchaseConfig;
import dagger.Module;
import dagger.Provides;

/** The billing partner's country code, which Who's Watching hands to its subscription notice. */
@Module
public final class PartnerCodeModule {
    private PartnerCodeModule() {
    }

    @Provides
    static GetPartnerCodeUseCase provideGetPartnerCodeUseCase(WebPurchaseConfig billingPartnerConfigurationProvider) {
        return new GetPartnerCodeUseCaseImpl(billingPartnerConfigurationProvider);
    }
}
