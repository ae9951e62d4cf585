/*
 * Binds the two consent use cases as static, unscoped providers, so Dagger builds a new
 * implementation at each injection point. Both are built over OneTrustManager and FeatureFlags,
 * and the data-protection one also takes the current-persona use case. PlayerEngineModule's
 * CoreUserMetadataBuilder takes the GetDataProtectionConsentUseCase bound here.
 */
package com.dortano.lib.onetrust.usecase;

import app.features.FeatureFlags;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.lib.onetrust.OneTrustManager;
import configs.Configs;
import dagger.Module;
import dagger.Provides;

/** Whether Adobe tracking follows the user's consent; the consent groups that the player's user metadata carries. */
@Module
public final class OneTrustUseCaseModule {
    /**
     * Never instantiated: every provider is static, so Dagger calls them without a module
     * instance.
     */
    private OneTrustUseCaseModule() {
    }

    @Provides
    static IsAdobeConsentDrivenUseCase provideIsAdobeConsentDrivenUseCase(Configs configs,
            OneTrustManager oneTrustManager, FeatureFlags featureFlags) {
        return new IsAdobeConsentDrivenUseCaseImpl(configs, oneTrustManager, featureFlags);
    }

    @Provides
    static GetDataProtectionConsentUseCase provideGetDataProtectionConsentUseCase(FeatureFlags featureFlags,
            OneTrustManager oneTrustManager, GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new GetDataProtectionConsentUseCaseImpl(featureFlags, oneTrustManager, getCurrentPersonaUseCase);
    }
}
