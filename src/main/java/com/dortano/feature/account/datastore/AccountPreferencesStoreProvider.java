/*
 * Builds the j_2<Unit, FirstPartyData> that reads first-party data through
 * FirstPartyDataStoreModule.provideGetFirstPartyDataStore, given the store scope and
 * AccountRepository, and returns it through Providers.checkNotNull.
 * AccountEntitlementStoreProvider gets the matching setter from the same module.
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
public final class AccountPreferencesStoreProvider implements Provider2<j_2<Unit, FirstPartyData>>{
  public static j_2<Unit, FirstPartyData> provideAccountPreferencesStore(
      FirstPartyDataStoreModule module, CoroutineScope storeScope,
      AccountRepository accountRepository) {
    return Providers.checkNotNull(module.provideGetFirstPartyDataStore(storeScope, accountRepository));
  }
}
