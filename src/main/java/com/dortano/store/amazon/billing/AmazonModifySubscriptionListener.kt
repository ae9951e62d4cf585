/*
 * Turns the Amazon response to a subscription change into a billing outcome. A null or
 * unsuccessful response is sent to the state sink as a generic failure. A successful one becomes
 * one Amazon transaction. Its receipt ids are recorded in AmazonBillingStore, and it is then
 * published as an upgrade. The user id comes from the response, or from the id cached in the store
 * when the response has none.
 */
package com.dortano.store.amazon.billing

import com.dortano.feature.billing.models.BillingTransaction
import com.amazon.device.iap.ModifySubscriptionListener
import com.amazon.device.iap.model.ModifySubscriptionResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.billing.BillingStateSink
import com.dortano.feature.billing.PurchaseOutcome
import logging.Log2

@Instrumented
class AmazonModifySubscriptionListener(
    private val amazonBillingStore: AmazonBillingStore,
    private val billingPurchasesStoreManager: BillingStateSink,
) : ModifySubscriptionListener {
    // ModifySubscriptionListener

    override fun onModifySubscriptionResponse(modifySubscriptionResponse: ModifySubscriptionResponse?) {
        Log2.e(tag = "AIAP") { modifySubscriptionResponse.modifySubscriptionLogMessage() }

        when {
            modifySubscriptionResponse == null ->
                billingPurchasesStoreManager.sendFatalFailure("NO_SUBSCRIPTION_RESPONSE")

            modifySubscriptionResponse.requestStatus == ModifySubscriptionResponse.RequestStatus.SUCCESSFUL ->
                modifySubscriptionResponse.handleSuccessfulModification()

            else -> billingPurchasesStoreManager.sendFatalFailure(modifySubscriptionResponse.requestStatus.name)
        }
    }

    // Private Implementation

    private fun ModifySubscriptionResponse.handleSuccessfulModification() {
        val userId = userData?.userId ?: amazonBillingStore.userId
            ?: return billingPurchasesStoreManager.sendFatalFailure("NO_USER_ID")

        // The right-hand receipts is the response's own list. Receipts that fromReceipt cannot
        // convert, or that have no id, are dropped before the transaction is built.
        val receipts = receipts
            .mapNotNull {
                GstAmazonReceipt.fromReceipt(it)
            }
            .filter {
                it.receiptId != null
            }

        // When no usable receipt remains, a NO_RECEIPT failure is sent and nothing is recorded in
        // the store.
        val transaction = receipts.toBillingTransaction(userId) ?: return billingPurchasesStoreManager.sendFatalFailure(
            "NO_RECEIPT",
        )

        // Receipts are recorded before the upgrade is published, so the store already knows them
        // when listeners react.
        for (receipt in receipts) {
            // Note: The receiptId is verified NON null in filter above
            receipt.receiptId?.let { amazonBillingStore.recordReceipt(receiptId = it) }
        }

        publishSubscription(transaction)
    }

    private fun ModifySubscriptionResponse?.modifySubscriptionLogMessage(): String {
        return "[onModifySubscriptionResponse]: $this"
    }

    private fun publishSubscription(transaction: BillingTransaction.Amazon) {
        billingPurchasesStoreManager.send(PurchaseOutcome.Upgrade(transaction = transaction))
    }

    private fun BillingStateSink.sendFatalFailure(reason: String) {
        send(event = PurchaseOutcome.GenericFailure(errorCode = reason))
    }
}
