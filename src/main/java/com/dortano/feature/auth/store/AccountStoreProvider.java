/*
 * Builds the store that maps FlexCredentials keys to AuthStep results by handing the store scope
 * and the sign-in repository to AuthenticationStoreModule.
 */
package com.dortano.feature.auth.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import auth.signin.FlexCredentials;

import app.signin.SignInRepository;

import auth.model.AuthStep;

import kotlinx.coroutines.q0_2;

import injection.Provider2;
import injection.Providers;

@Instrumented
public final class AccountStoreProvider implements Provider2<org.mobilenativefoundation.store.store5.j_2<FlexCredentials, AuthStep>> {
  public static org.mobilenativefoundation.store.store5.j_2<FlexCredentials, AuthStep> provideStore(AuthenticationStoreModule instance,
      q0_2 storeScope, SignInRepository signInRepository) {
    // The module does all of the construction; this method adds only the Providers.checkNotNull
    // guard on what buildStore returns.
    return Providers.checkNotNull(instance.buildStore(storeScope, signInRepository));
  }
}
