/*
 * Dagger factory helper that obtains the OVP token store, keyed by SetState and yielding OvpToken,
 * from OvpTokenStoreModule, passing the scope, token storage, file data source and validator
 * through unchanged.
 */
package com.dortano.feature.ovp.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import ovp.auth.OvpToken;
import ovp.auth.SetState;
import tokens.TokenStorage;

import com.dortano.feature.ovp.datasource.file.OvpTokenFileDataSource;

import app.token.TokenValidator;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

@Instrumented
public final class OvpMetadataStoreFactory implements zm0.c_2<j_2<SetState, OvpToken>> {
  public static j_2<SetState, OvpToken> provideMetadataStore(OvpTokenStoreModule instance,
      q0_2 scope, TokenStorage tokenStorage, OvpTokenFileDataSource fileDataSource,
      TokenValidator validator) {
    // Rejects a null store from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOvpTokenStore(scope, tokenStorage, fileDataSource, validator));
  }
}
