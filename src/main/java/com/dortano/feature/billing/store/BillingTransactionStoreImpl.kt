/*
 * Persists each profile's billing transactions as one serialized list in a VaultStore, under a key
 * built from the profile id. add and remove read the current list, build a new list and put the
 * whole list back.
 */
package com.dortano.feature.billing.store

import com.dortano.feature.billing.models.BillingTransaction
import com.dortano.persistence.vault.VaultStore
import com.dortano.persistence.vault.VaultStore.ValueType
import kotlinx.serialization.builtins.ListSerializer

@com.newrelic.agent.android.instrumentation.Instrumented
internal class BillingTransactionStoreImpl(private val vault: VaultStore) : BillingTransactionStore {
    /**
     * The list serializer entry is built once on first use and then reused by every read and
     * write.
     */
    private val cacheEntryLazy = lazy { createTransactionEntry() }

    private fun createTransactionEntry(): ValueType.SerializableType<List<BillingTransaction>> =
        ValueType.SerializableType(ListSerializer(BillingTransaction.serializer()))

    private fun getTransactionEntry(): ValueType.SerializableType<List<BillingTransaction>> =
        cacheEntryLazy.value

    /**
     * For example, profile "p1" maps to "p1_BILLING_TRANSACTIONS", so each profile keeps its own
     * list.
     */
    private fun transactionsKey(profileId: String): String = "${profileId}_BILLING_TRANSACTIONS"

    override suspend fun getTransactions(
        profileId: String,
    ): List<BillingTransaction>? = vault.get(
        getTransactionEntry(),
        transactionsKey(profileId),
    )

    override suspend fun remove(profileId: String, purchaseToken: String): Unit =
        getTransactions(profileId).let { list ->
            if (!list.isNullOrEmpty()) {
                // Drops every transaction with this token, not only the first; if none matches,
                // the unchanged list is still written back.
                val newTransactionList = list.filterNot { it.purchaseToken == purchaseToken }
                vault.put(
                    getTransactionEntry(),
                    transactionsKey(profileId),
                    newTransactionList,
                )
            }
        }

    /**
     * A null or empty stored list becomes a one-element list; otherwise the transaction is
     * appended, even if an equal one is already present.
     */
    override suspend fun add(profileId: String, billingTransaction: BillingTransaction): Unit =
        getTransactions(profileId).let { list ->
            vault.put(
                getTransactionEntry(),
                transactionsKey(profileId),
                if (!list.isNullOrEmpty()) list + billingTransaction else listOf(billingTransaction),
            )
        }
}
