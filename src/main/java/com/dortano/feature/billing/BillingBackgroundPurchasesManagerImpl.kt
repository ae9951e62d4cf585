/*
 * Splits incoming billing transactions by whether they match a locally saved transaction. Matching
 * ones are only acknowledged with the store, and the rest are passed to the transaction use case.
 * Acknowledgements run one after another before any processing starts. Each acknowledgement is
 * tracked twice: an AckTransaction event name before the store call, then an AckTransaction event
 * with Ok or Error. A successful acknowledgement also removes the saved transaction by its
 * purchase token.
 */
package com.dortano.feature.billing

import com.dortano.analytics.iapresiliencytracking.IapResiliencyEvent
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventListener
import com.dortano.analytics.iapresiliencytracking.IapResiliencyEventName
import com.dortano.analytics.iapresiliencytracking.IapResiliencyResult
import com.dortano.feature.billing.models.BillingTransaction
import com.dortano.feature.billing.usecase.GetSavedBillingTransactionsUseCase
import com.dortano.feature.billing.usecase.RemoveBillingTransactionUseCase
import com.dortano.feature.billing.usecase.TransactionUseCase
import common.result.onFailure
import common.result.onSuccess

class BillingBackgroundPurchasesManagerImpl(
    private val getSavedBillingTransactionsUseCase: GetSavedBillingTransactionsUseCase,
    private val storeBillingClient: BillingClient,
    private val removeBillingTransactionUseCase: RemoveBillingTransactionUseCase,
    private val processTransactionUseCase: TransactionUseCase,
    private val iapResiliencyTracker: IapResiliencyEventListener,
) : BillingBackgroundPurchasesManager {

    override suspend fun handleBackgroundPurchases(transactions: List<BillingTransaction>) {
        val nonAcknowledgePurchases = mutableListOf<BillingTransaction>()
        val purchasesToProcess = mutableListOf<BillingTransaction>()
        // A null result from storage counts as no saved transactions, so every incoming
        // transaction is then processed.
        val savedTransaction = getSavedBillingTransactionsUseCase.execute() ?: emptyList()

        transactions.forEach { purchase ->
            when {
                // Membership relies on BillingTransaction's equals, which decides whether an
                // incoming transaction matches a saved one.
                savedTransaction.contains(purchase) -> nonAcknowledgePurchases.add(purchase)
                else -> purchasesToProcess.add(purchase)
            }
        }

        // Both helpers suspend in turn, so all acknowledgements finish before the first unsaved
        // transaction is processed.
        handleNotAcknowledgePurchases(nonAcknowledgePurchases)
        handleNotProcessedPurchases(purchasesToProcess)
    }

    private suspend fun handleNotAcknowledgePurchases(nonAcknowledgePurchases: List<BillingTransaction>) {
        nonAcknowledgePurchases.forEach { purchase ->
            val purchaseToken = purchase.purchaseToken
            // A transaction with a null or blank token is skipped with no tracking,
            // acknowledgement or removal.
            if (purchaseToken.isNullOrBlank()) return@forEach

            iapResiliencyTracker.trackEventName(IapResiliencyEventName.AckTransaction(purchaseToken))

            storeBillingClient.acknowledgePurchase(
                purchaseToken = purchaseToken
            ).onSuccess {
                removeBillingTransactionUseCase(
                    RemoveBillingTransactionUseCase.Params(
                        purchaseToken = purchaseToken
                    )
                )
                // Success is reported with an empty result code. A failure uses the error message,
                // or an empty string if the message is null.
                reportOutcome(purchaseToken = purchaseToken, outcome = IapResiliencyResult.Ok, resultCode = "")
            }.onFailure { error ->
                reportOutcome(purchaseToken = purchaseToken, outcome = IapResiliencyResult.Error, resultCode = error.message.orEmpty())
            }
        }
    }

    private suspend fun handleNotProcessedPurchases(purchases: List<BillingTransaction>) {
        // Transactions are processed in list order, and the use case's return value is ignored
        // here.
        purchases.forEach { transaction ->
            processTransactionUseCase(
                TransactionUseCase.Params(
                    transaction = transaction
                )
            )
        }
    }

    private fun reportOutcome(purchaseToken: String, outcome: IapResiliencyResult, resultCode: String) {
        iapResiliencyTracker.trackEvent(IapResiliencyEvent.AckTransaction(purchaseToken, outcome, resultCode))
    }
}
