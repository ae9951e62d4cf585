/*
 * Dagger module binding the two consent-check use case interfaces to implementations built from
 * the same four collaborators: configs, feature flags, the OneTrust manager and the current
 * persona source.
 */
package com.dortano.proposition.peacock.advertising;

import app.features.FeatureFlags;
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource;
import com.dortano.lib.onetrust.OneTrustManager;
import com.dortano.lib.onetrust.usecase.IsConsentRequiredUseCase;
import com.dortano.lib.onetrust.usecase.IsTrackingConsentUseCase;
import configs.Configs;
import dagger.Module;
import dagger.Provides;

/**
 * Whether targeted advertising is limited by the user's consent (the m-particle start-up asks), and whether content
 * selection is (the player's session options and metadata ask).
 */
@Module
public final class AdvertisingConsentModule {
    private AdvertisingConsentModule() {
    }

    /**
     * The tracking consent interface is bound to the targeted-advertising implementation; the
     * method is unscoped, so each injection builds a new one.
     */
    @Provides
    static IsTrackingConsentUseCase provideIsTrackingConsentUseCase(Configs configs, FeatureFlags featureFlags,
            OneTrustManager oneTrustManager, CurrentPersonaSource observeCurrentPersonaUseCase) {
        return new IsTargetedAdvertisingConsentLimitedUseCaseImpl(configs, featureFlags, oneTrustManager,
                observeCurrentPersonaUseCase);
    }

    /**
     * The consent-required interface is bound to the content-selection implementation, which takes
     * the same arguments in the same order as the one above.
     */
    @Provides
    static IsConsentRequiredUseCase provideIsConsentRequiredUseCase(Configs configs, FeatureFlags featureFlags,
            OneTrustManager oneTrustManager, CurrentPersonaSource observeCurrentPersonaUseCase) {
        return new IsContentSelectionConsentLimitedUseCaseImpl(configs, featureFlags, oneTrustManager,
                observeCurrentPersonaUseCase);
    }
}
