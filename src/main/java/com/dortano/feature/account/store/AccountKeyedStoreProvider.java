/*
 * Builds the j_2<String, UserSubscription> for partner status. It calls
 * PartnerStatusStoreModule.createPartnerStatusStore with the store scope, the PortfolioSource and
 * UserSubscriptionStatusStore, then returns the result through Providers.checkNotNull.
 */
package com.dortano.feature.account.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.profile2.UserSubscription;

import graphql.PortfolioSource;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class AccountKeyedStoreProvider implements Provider2<j_2<String, UserSubscription>>{
  public static j_2<String, UserSubscription> provideAccountKeyedStore(
      PartnerStatusStoreModule module, CoroutineScope storeScope,
      PortfolioSource portfolioSource,
      UserSubscriptionStatusStore userSubscriptionStatusStore) {
    return Providers.checkNotNull(module.createPartnerStatusStore(storeScope, portfolioSource, userSubscriptionStatusStore));
  }
}
