/*
 * Dagger provides one binding here, and it is unscoped, so each injection gets a new
 * SendTargetedOffersEventImpl. Its five graph dependencies are passed in the order they are
 * declared.
 */
package com.dortano.feature.targetedoffers;

import analytics.EventTracker;
import app.features.FeatureFlags;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;

/** Binds the targeted-offers event that the start-up and main screens send. */
@Module
public final class TargetedOffersModule {
    /**
     * The module holds only static providers, so Dagger never needs an instance of it.
     */
    private TargetedOffersModule() {
    }

    @Provides
    static SendTargetedOffersEvent provideSendTargetedOffersEvent(DispatcherProvider dispatcherProvider,
            FeatureFlags featureFlags, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            EventTracker inAppMessageIntegration, CoroutineScope scope) {
        // The EventTracker arrives under the name inAppMessageIntegration and goes in as the
        // fourth constructor argument.
        return new SendTargetedOffersEventImpl(dispatcherProvider, featureFlags, getCurrentPersonaUseCase,
                inAppMessageIntegration, scope);
    }
}
