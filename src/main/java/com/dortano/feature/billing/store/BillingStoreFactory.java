/*
 * Builds the billing store from the q0_2 scope, the billing client, its event channel and the SKU
 * use-case store, leaving construction to BillingStoreModule.
 */
package com.dortano.feature.billing.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.billing.BillingClient;
import com.dortano.feature.billing.BillingEventChannel;
import com.dortano.feature.billing.usecase.SkuListResult;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import core.Unit;

import app.talvitia.Factory;
import app.talvitia.Providers;

@Instrumented
public final class BillingStoreFactory implements Factory<j_2<String, Output>> {
  /**
   * skuUseCaseStore has the j_2<Unit, SkuListResult> type that SkuUseCaseStoreFactory provides.
   */
  public static j_2<String, Output> provideBillingStore(BillingStoreModule module, q0_2 scope,
      BillingClient billingClient, BillingEventChannel billingEventChannel,
      j_2<Unit, SkuListResult> skuUseCaseStore) {
    // checkNotNullFromProvides rejects a null store from the module instead of returning it.
    return Providers.checkNotNullFromProvides(module.createBillingStore(scope, billingClient, billingEventChannel, skuUseCaseStore));
  }
}
