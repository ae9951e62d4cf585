/*
 * Builds the store mapping a PartnerTransaction to a ProcessTransactionResult by giving the scope
 * and ProcessTransactionDataSource to TransactionStoreModule.
 */
package com.dortano.feature.billing.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.products.processTransaction.ProcessTransactionDataSource;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Factory;
import app.talvitia.Providers;

import app.partner.transactions.PartnerTransaction;
import app.partner.transactions.ProcessTransactionResult;

@Instrumented
public final class TransactionStoreFactory implements Factory<j_2<PartnerTransaction, ProcessTransactionResult>> {
  /**
   * Each call delegates to the module again; this method itself caches nothing.
   */
  public static j_2<PartnerTransaction, ProcessTransactionResult> provideTransactionStore(
      TransactionStoreModule module, q0_2 scope,
      ProcessTransactionDataSource processTransactionDataSource) {
    // The not-null check turns a null store into a failure at provision time.
    return Providers.checkNotNullFromProvides(module.createTransactionStore(scope, processTransactionDataSource));
  }
}
