package com.dortano.legacy.monolith.deeplink;

import app.features.FeatureFlags;

import com.galratec.navigation.ui.navigator.DeeplinkIntentFactory2;

import dagger.Module;
import dagger.Provides;
import deeplink2.DeeplinkIntentFactory;

/**
 * What the deeplink activity's component gives the screen: the factory of the intents it opens
 * (start-up with or without a link, the authentication journey) and the
 * profile-picking contract built on it.
 */
@Module
public final class DeeplinkActivityModule {
    private DeeplinkActivityModule() {
    }

    @Provides
    static DeeplinkIntentFactory provideDeeplinkIntentFactory(FeatureFlags featureFlags) {
        return new DeeplinkIntentFactory2(new com.galratec.navigation.ui.navigator.DeeplinkIntentFactory(), featureFlags);
    }

    @Provides
    static DeeplinkResultContract provideDeeplinkResultContract(DeeplinkIntentFactory deeplinkIntentFactory) {
        return new DeeplinkResultContract(deeplinkIntentFactory);
    }
}
