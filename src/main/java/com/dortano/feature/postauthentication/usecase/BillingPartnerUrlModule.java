package com.dortano.feature.postauthentication.usecase;

import app.features.FeatureFlags;
import com.dortano.store.amazon.billing.AmazonBillingConfig;
import config.WebPurchaseConfig;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Provider;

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

    /** The Amazon store's billing configuration; its flags are read anew on every access. */
    @Provides
    static WebPurchaseConfig provideWebPurchaseConfig(Provider<FeatureFlags> featureFlags) {
        return new AmazonBillingConfig(featureFlags::get);
    }
}
