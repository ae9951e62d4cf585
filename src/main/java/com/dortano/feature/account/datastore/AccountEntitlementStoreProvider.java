/*
 * Builds the j_2<FirstPartyData, Unit> that sets first-party data by calling
 * FirstPartyDataStoreModule.provideSetFirstPartyDataStore with the store scope and
 * AccountRepository, then returns it through Providers.checkNotNull.
 * AccountPreferencesStoreProvider gets the reading counterpart from the same module.
 */
package com.dortano.feature.account.datastore;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.profile2.FirstPartyData;

import app.account.AccountRepository;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import lang.Unit;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class AccountEntitlementStoreProvider implements Provider2<j_2<FirstPartyData, Unit>>{
  public static j_2<FirstPartyData, Unit> provideAccountEntitlementStore(
      FirstPartyDataStoreModule module, CoroutineScope storeScope,
      AccountRepository accountRepository) {
    return Providers.checkNotNull(module.provideSetFirstPartyDataStore(storeScope, accountRepository));
  }
}
