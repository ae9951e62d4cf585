/*
 * Sends a transaction to the billing repository for processing, then reacts to the outcome before
 * handing the repository's result back unchanged. On success it stores the returned order id in
 * the session store and, for a real transaction with a token, acknowledges the purchase through
 * the store billing client, tracking the attempt and its outcome. If acknowledgement fails, the
 * transaction is persisted through the save use case. On a fatal processing failure it consumes
 * the purchase instead. Dummy transactions and blank tokens skip every store-client call.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.models.BillingTransaction
import app.billing4.ProcessTransactionError
import app.billing4.ProcessTransactionResponse
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import com.dortano.analytics.iapresiliencytracking.IapResiliencyResult
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.billing.BillingClient
import com.dortano.feature.billing.BillingSessionStore
import com.dortano.feature.billing.repository.BillingRepository as ProcessTransactionRepository
import common.result.Result

class ProcessTransactionUseCaseImpl(
    private val storeBillingClient: BillingClient,
    private val saveBillingTransactionUseCase: SaveBillingTransactionUseCase,
    private val billingRepository: ProcessTransactionRepository,
    private val iapResiliencyTracker: IapResiliencyEventListener,
    private val postPurchaseBehaviourManager: BillingSessionStore
) : TransactionUseCase {
    /**
     * `also` returns the repository result as is, so the handlers run only for their side effects,
     * and at most one of them fires per call.
     */
    override suspend fun invoke(params: TransactionUseCase.Params): Result<ProcessTransactionResponse, ProcessTransactionError> {
        return billingRepository.processTransaction(
            params =
                ProcessTransactionRepository.ProcessTransactionInput(
                    transaction = params.transaction
                )
        ).also { result ->
            if (result is Result.Success) {
                handleProcessTransactionSuccess(params.transaction, result.value.orderId)
            }
            if (result is Result.Failure) {
                handleProcessTransactionFailure(result.error, params.transaction)
            }
        }
    }

    private suspend fun handleProcessTransactionSuccess(
        billingTransaction: BillingTransaction,
        orderId: String?
    ) {
        // The order id is stored first, even when the acknowledgement below is skipped for a dummy
        // transaction or a missing token.
        orderId?.let { postPurchaseBehaviourManager.setOrderId(it) }
        val purchaseToken = billingTransaction.purchaseToken
        if (purchaseToken.isNotNullOrBlank() && billingTransaction !is BillingTransaction.DummyTransaction) {
            // The attempt is tracked before acknowledgePurchase, so an attempt event with no
            // matching outcome event means the call produced no result.
            iapResiliencyTracker.trackEventName(IapResiliencyEventName.AckTransaction(purchaseToken))
            storeBillingClient.acknowledgePurchase(purchaseToken).also { result ->
                if (result is Result.Failure) {
                    // The error's message becomes the tracked result code, and the save happens
                    // before that failure is tracked.
                    val billingException = result.error
                    // Persist the transaction when acknowledgement fails
                    saveBillingTransactionUseCase.invoke(SaveBillingTransactionUseCase.Params(billingTransaction))
                    trackOutcome(purchaseToken, IapResiliencyResult.Error, billingException.message)
                }
                if (result is Result.Success) {
                    trackOutcome(purchaseToken, IapResiliencyResult.Ok, "Ok")
                }
            }
        }
    }

    /**
     * Only an error flagged fatalError leads to consuming the purchase, and only for a real
     * transaction with a non-blank token; any other failure leaves the purchase untouched.
     */
    private suspend fun handleProcessTransactionFailure(
        error: ProcessTransactionError,
        billingTransaction: BillingTransaction
    ) {
        val purchaseToken = billingTransaction.purchaseToken
        if (error.fatalError && purchaseToken.isNotNullOrBlank() &&
            billingTransaction !is BillingTransaction.DummyTransaction
        ) {
            storeBillingClient.consumePurchase(purchaseToken)
        }
    }

    /**
     * Sends an AckTransaction event keyed by the purchase token; a null result code is sent as an
     * empty string.
     */
    private fun trackOutcome(purchaseToken: String, outcome: IapResiliencyResult, resultCode: String?) {
        iapResiliencyTracker.trackEvent(
            iapResiliencyEvent = IapResiliencyEvent.AckTransaction(
                transactionIdentifier = purchaseToken,
                outcome = outcome,
                resultCode = resultCode.orEmpty()
            )
        )
    }
}
