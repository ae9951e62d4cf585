package com.dortano.feature.billing.usecase;

import app.features.FeatureFlags;
import config.WebPurchaseConfig;
import dagger.Module;
import dagger.Provides;

/**
 * The billing use cases the start-up screen asks: whether the store's roadblock offers open (in-app
 * purchase available, the templated roadblock flag on, a store product with offers) and the store's
 * products they are read from.
 */
@Module
public final class BillingUseCaseModule {
    private BillingUseCaseModule() {
    }

    @Provides
    static IsPurchaseRestoreAvailableUseCase provideShouldOpenBraviLorRoadblockOffersUseCase(
            IsInAppPurchaseAvailableUseCase isInAppPromosEnabledUseCase, FeatureFlags featureFlags,
            GetStoreProductsUseCase getStoreProductsUseCase) {
        return new ShouldOpenBraviLorRoadblockOffersUseCaseImpl(isInAppPromosEnabledUseCase, featureFlags,
                getStoreProductsUseCase);
    }

    @Provides
    static IsInAppPurchaseAvailableUseCase provideIsInAppPurchaseAvailableUseCase(WebPurchaseConfig webPurchaseConfig) {
        return new IsInAppPromosEnabledUseCaseImpl(webPurchaseConfig);
    }

    @Provides
    static GetStoreProductsUseCase provideGetStoreProductsUseCase(GetSavedPurchaseTokensUseCase getSkusUseCase,
            GetStoreBillingDataUseCase getStoreBillingDataUseCase) {
        return new GetStoreProductsUseCaseImpl(getSkusUseCase, getStoreBillingDataUseCase);
    }
}
