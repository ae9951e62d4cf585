/*
 * Supplies the JWT token store from a static method that takes the module instance and forwards
 * the coroutine scope, the no-access-token source of truth and the expiry use case to
 * JwtTokenStoreModule.
 */
package com.dortano.feature.jwt.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.jwt.IsJwtExpiredUseCase;

import dagger.internal.Preconditions;

import jwtmodel.JwtToken;

import jwtsource.NoAccessTokenSourceOfTruth;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import sn0.o0_2;

@Instrumented
public final class JwtStoreProvider implements zm0.c_2<j_2<o0_2, JwtToken>> {
    /**
     * Builds the store through the module, then passes the result through Preconditions.checkNotNullFromProvides before returning
     * it.
     */
    public static j_2<o0_2, JwtToken> provideJwtStore(JwtTokenStoreModule instance, q0_2 coroutineScope, NoAccessTokenSourceOfTruth noAccessTokenSourceOfTruth, IsJwtExpiredUseCase isJwtExpiredUseCase) {
        // A null result from the module throws NullPointerException here instead of being
        // returned.
        return Preconditions.checkNotNullFromProvides(instance.provideJwtTokenStore(coroutineScope, noAccessTokenSourceOfTruth, isJwtExpiredUseCase));
    }
}
