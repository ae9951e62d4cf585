/*
 * Builds the j_2<Boolean, Unit> for the profile privacy agreement. It passes
 * ProfileConsentRepository and the store coroutine scope to
 * PrivacyAgreementStoreModule.provideProfilePrivacyAgreementStore and returns the result through
 * Providers.checkNotNull, keeping no state.
 */
package com.dortano.feature.account.datastore;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.account.ProfileConsentRepository;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import lang.Unit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class AccountBooleanStoreProvider implements Provider2<j_2<Boolean, Unit>>{
  public static j_2<Boolean, Unit> provideAccountBooleanStore(
      PrivacyAgreementStoreModule module,
      ProfileConsentRepository profileConsentRepository, CoroutineScope storeScope) {
    return Providers.checkNotNull(module.provideProfilePrivacyAgreementStore(profileConsentRepository, storeScope));
  }
}
