/*
 * Builds a j_2 store from PartnerMarketingConsentInput to Unit by handing the scope and
 * OrderSource to SkuStoreModule, and rejects a null result.
 */
package com.dortano.feature.billing.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import core.Unit;

import app.talvitia.Factory;
import app.talvitia.Providers;

import graphql.OrderSource;

@Instrumented
public final class SkuStoreFactory implements Factory<j_2<PartnerMarketingConsentInput, Unit>> {
  /**
   * Only the scope and order source are forwarded; the module decides how the store uses them.
   */
  public static j_2<PartnerMarketingConsentInput, Unit> provideSkuStore(SkuStoreModule module, q0_2 scope,
      OrderSource orderSource) {
    return Providers.checkNotNullFromProvides(module.createSkuStore(scope, orderSource));
  }
}
