/*
 * Dagger module with one static provider that binds the DeeplinkUriResolver interface to
 * DeeplinkUriProviderImpl. It passes along the feature flags, the channel, account and billing use
 * cases, and the configs that the graph supplies.
 */
package com.galratec.navigation.ui.navigator;

import app.features.FeatureFlags;

import com.dortano.feature.account.usecase.IsAccountFlagUseCase;
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase;
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import deeplink2.DeeplinkUriResolver;

/**
 * The builder of the uris a deeplink opens (start-up routes carrying a main-navigation destination,
 * detail-page and player routes).
 */
@Module
public final class DeeplinkUriProviderModule {
    /**
     * Private because Dagger calls the static providers without an instance, so nothing ever
     * constructs the module.
     */
    private DeeplinkUriProviderModule() {
    }

    @Provides
    static DeeplinkUriResolver provideDeeplinkUriResolver(FeatureFlags featureFlags,
            SelectChannelEventUseCase selectChannelEventUseCase, IsAccountFlagUseCase isAccountFreeUseCase,
            IsSamePartnerPurchaseBilledUseCase isSamePartnerPurchaseBilledUseCase, Configs configs) {
        // The provider has no scope, so Dagger builds a new resolver for each injection.
        return new DeeplinkUriProviderImpl(featureFlags, selectChannelEventUseCase, isAccountFreeUseCase,
                isSamePartnerPurchaseBilledUseCase, configs);
    }
}
