/*
 * Supplies the store keyed by SignInWithPartnerInput and yielding SignInStoreOutput, built by
 * SignInWithPartnerStoreModule from the store scope and the partner sign-in repository.
 */
package com.dortano.feature.auth.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.q0_2;

import partner.auth.PartnerSignInRepository;

import injection.Provider2;
import injection.Providers;

@Instrumented
public final class PlanStoreProvider implements Provider2<org.mobilenativefoundation.store.store5.j_2<SignInWithPartnerInput, SignInStoreOutput>> {
  public static org.mobilenativefoundation.store.store5.j_2<SignInWithPartnerInput, SignInStoreOutput> provideStore(
      SignInWithPartnerStoreModule instance, q0_2 storeScope,
      PartnerSignInRepository partnerSignInRepository) {
    // Nothing is cached here, so each call invokes buildStore again, and its result passes through
    // Providers.checkNotNull.
    return Providers.checkNotNull(instance.buildStore(storeScope, partnerSignInRepository));
  }
}
