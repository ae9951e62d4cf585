/*
 * Runs a billing transaction through a Store5 store. The domain transaction becomes a
 * PartnerTransaction key, the store result becomes a ProcessTransactionResponse, and any failure
 * becomes a ProcessTransactionError.
 */
package com.dortano.feature.billing.repository

import app.billing3.BillingTransactionMapper
import app.billing4.BillingFailure
import com.dortano.feature.billing.models.BillingTransaction
import app.billing4.ProcessTransactionError
import app.billing4.ProcessTransactionResponse
import app.partner.transactions.PartnerTransaction
import app.partner.transactions.ProcessTransactionResult
import common.result.Result
import common.result.map
import common.result.mapFailure
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class BillingRepositoryImpl(
    private val processTransactionStore: Store<PartnerTransaction, ProcessTransactionResult>,
    private val billingTransactionToPartnerTransactionMapper: BillingTransactionMapper,
) : BillingRepository {
    /**
     * The request is cached with refresh = true, so Store5 also asks its fetcher for fresh data.
     * Only the first emission left after filterLoading and toResult is used, and the flow is not
     * collected after that.
     */
    override suspend fun processTransaction(
        params: BillingRepository.ProcessTransactionInput,
    ): Result<ProcessTransactionResponse, ProcessTransactionError> =
        processTransactionStore.stream(
            StoreReadRequest.cached(
                key = toPartnerTransaction(params.transaction),
                refresh = true,
            )
        )
            .filterLoading()
            .toResult()
            .first()
            .map {
                // Only the order id is kept from the partner result.
                ProcessTransactionResponse(orderId = it.orderId)
            }
            .mapFailure {
                // Errors that are already ProcessTransactionError pass through unchanged; any
                // other throwable is wrapped with fatalError = true and kept as the throwable.
                it as? ProcessTransactionError ?: ProcessTransactionError(
                    billingError = BillingFailure(""),
                    fatalError = true,
                    exception = it
                )
            }

    /**
     * The returned value is the Store key. DummyTransaction is built here field by field, and
     * every other subtype goes to the injected mapper.
     */
    private fun toPartnerTransaction(transaction: BillingTransaction): PartnerTransaction =
        when (transaction) {
            is BillingTransaction.DummyTransaction -> PartnerTransaction.Dummy(
                dummyTransactionId = transaction.dummyTransactionId,
                partnerProductId = transaction.partnerProductId,
            )

            else -> billingTransactionToPartnerTransactionMapper.convert(transaction)
        }
}
