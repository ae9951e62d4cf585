/*
 * Supplies the store that turns FinalizeAccountStoreInput keys into FinalizeAccountResponseData,
 * built by BelriLioStoreModule on top of the partial-account network data source and the store
 * scope.
 */
package com.dortano.feature.auth.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.q0_2;

import partialaccount.PartialAccountNetworkDataSource;

import injection.Provider2;
import injection.Providers;

import belrilio.FinalizeAccountResponseData;

@Instrumented
public final class SessionStoreProvider implements Provider2<org.mobilenativefoundation.store.store5.j_2<FinalizeAccountStoreInput, FinalizeAccountResponseData>> {
  public static org.mobilenativefoundation.store.store5.j_2<FinalizeAccountStoreInput, FinalizeAccountResponseData> provideStore(
      BelriLioStoreModule instance, q0_2 storeScope,
      PartialAccountNetworkDataSource partialAccountNetworkDataSource) {
    // Every dependency arrives as an argument and nothing is kept on the class; the built store is
    // returned through Providers.checkNotNull.
    return Providers.checkNotNull(instance.buildStore(storeScope, partialAccountNetworkDataSource));
  }
}
