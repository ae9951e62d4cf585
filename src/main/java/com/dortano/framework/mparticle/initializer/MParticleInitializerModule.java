/*
 * Dagger module that supplies MParticleStartupInitializer by building
 * MParticleStartupInitializerImpl from three graph dependencies: the public profile use case, the
 * tracking consent use case and the user identity provider.
 */
package com.dortano.framework.mparticle.initializer;

import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.framework.mparticle.provider.UserIdentityProvider;
import com.dortano.lib.onetrust.usecase.IsTrackingConsentUseCase;
import dagger.Module;
import dagger.Provides;

/** Binds MParticleStartupInitializer (the mParticle identity login and opt-out run at start-up). */
@Module
public final class MParticleInitializerModule {
    /**
     * The module holds only static provider methods, so it is never instantiated.
     */
    private MParticleInitializerModule() {
    }

    /**
     * This provider is unscoped, so each injection builds a new initializer.
     */
    @Provides
    static MParticleStartupInitializer provideMParticleStartupInitializer(
            GetPublicProfileUseCase2 getPublicProfileUseCase,
            IsTrackingConsentUseCase isTargetedAdvertisingConsentLimitedUseCase,
            UserIdentityProvider userIdentityProvider) {
        return new MParticleStartupInitializerImpl(getPublicProfileUseCase, isTargetedAdvertisingConsentLimitedUseCase,
                userIdentityProvider);
    }
}
