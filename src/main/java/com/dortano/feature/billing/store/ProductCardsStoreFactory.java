/*
 * Builds the product cards store, keyed by BillingInput with AdPosition values, by passing the
 * scope, cards network data source and products cache to ProductCardsStoreModule.
 */
package com.dortano.feature.billing.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.products.cards.CardsNetworkDataSource;
import com.dortano.feature.billing.repository.ProductsCache;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Factory;
import app.talvitia.Providers;

@Instrumented
public final class ProductCardsStoreFactory implements Factory<j_2<BillingInput, AdPosition>> {
  public static j_2<BillingInput, AdPosition> provideProductCardsStore(ProductCardsStoreModule module, q0_2 scope,
      CardsNetworkDataSource cardsDataSource, ProductsCache cache) {
    // A null from the module fails the not-null check rather than being provided.
    return Providers.checkNotNullFromProvides(module.createProductCardsStore(scope, cardsDataSource, cache));
  }
}
