/*
 * Builds the j_2<Unit, SkuListResult> store from the scope and SKU network data source via
 * SkuUseCaseStoreModule. BillingStoreFactory takes a store of this same type as input.
 */
package com.dortano.feature.billing.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.products.skus.SkusNetworkDataSource;
import com.dortano.feature.billing.usecase.SkuListResult;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import core.Unit;

import app.talvitia.Factory;
import app.talvitia.Providers;

@Instrumented
public final class SkuUseCaseStoreFactory implements Factory<j_2<Unit, SkuListResult>> {
  public static j_2<Unit, SkuListResult> provideSkuUseCaseStore(SkuUseCaseStoreModule module, q0_2 scope,
      SkusNetworkDataSource skusDataSource) {
    // A null store from the module is rejected here, not handed on.
    return Providers.checkNotNullFromProvides(module.createSkuUseCaseStore(scope, skusDataSource));
  }
}
