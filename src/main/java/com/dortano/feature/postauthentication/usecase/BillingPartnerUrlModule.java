package com.dortano.feature.postauthentication.usecase;

import config.WebPurchaseConfig;
import configs.Configs;
import dagger.Module;
import dagger.Provides;

/** The billing partner's address that the fix-billing roadblock opens. */
@Module
public final class BillingPartnerUrlModule {
    private BillingPartnerUrlModule() {
    }

    @Provides
    static GetBillingPartnerUrlUseCase provideGetBillingPartnerUrlUseCase(Configs configs,
            WebPurchaseConfig webPurchaseConfig) {
        return new GetBillingPartnerUrlUseCaseImpl(configs, webPurchaseConfig);
    }
}
