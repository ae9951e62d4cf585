package com.dortano.framework.mparticle.provider;

import app.features.FeatureFlags;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import dagger.Module;
import dagger.Provides;

/** Binds UserIdentityProvider (the identities of the public profile put on an mParticle identity request). */
@Module
public final class MParticleIdentityModule {
    private MParticleIdentityModule() {
    }

    @Provides
    static UserIdentityProvider provideUserIdentityProvider(FeatureFlags feature,
            GetPublicProfileUseCase2 getPublicProfileUseCase) {
        return new UserIdentityProvider(feature, getPublicProfileUseCase);
    }
}
