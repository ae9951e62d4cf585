/*
 * Supplies two bindings through static @Provides methods: the deeplink capabilities broadcaster in
 * its Amazon form, and the authenticated-user check backed by the account token repository. Dagger
 * calls these methods without creating a module instance.
 */
package com.dortano.store.amazon.deeplink;

import android.content.Context;

import app.appinfo.DeviceIdentity;
import com.dortano.feature.account.repository.AccountTokenRepository;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCaseImpl;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import deeplinks.DeeplinkCapabilitiesBroadcaster;
import deeplinks.GetDeeplinkEntryPoint;

/**
 * Binds what AmazonDeeplinkCapabilityBroadcastReceiver needs: the broadcaster that tells the
 * Amazon launcher which deeplinks the app takes, and the signed-in check that picks them.
 */
@Module
public final class AmazonDeeplinkModule {
    /**
     * Private, because both providers are static and the module is never instantiated.
     */
    private AmazonDeeplinkModule() {
    }

    @Provides
    static DeeplinkCapabilitiesBroadcaster provideDeeplinkCapabilitiesBroadcaster(
        @ApplicationContext Context context, DeviceIdentity applicationInfo,
        GetDeeplinkEntryPoint getDeeplinkEntryPoint) {
        // Has no scope annotation, so each injection gets a new broadcaster built from the
        // application context, device identity and entry-point lookup.
        return new AmazonDeeplinkCapabilitiesBroadcaster(context, applicationInfo, getDeeplinkEntryPoint);
    }

    @Provides
    static IsUserAuthenticatedUseCase provideIsUserAuthenticatedUseCase(
        AccountTokenRepository accountTokenRepository) {
        // Also unscoped, so each injection gets its own wrapper around the token repository.
        return new IsUserAuthenticatedUseCaseImpl(accountTokenRepository);
    }
}
