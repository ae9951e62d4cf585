package com.dortano.store.amazon.billing

import app.billing3.BillingTransactionMapper
import app.billing4.BillingTransaction
import app.partner.transactions.PartnerTransaction

internal class AmazonTransactionMapper : BillingTransactionMapper {

    override fun convert(billingTransaction: BillingTransaction): PartnerTransaction {
        // Throws ClassCastException for any transaction other than AmazonTransaction.
        val amazonTransaction = billingTransaction as BillingTransaction.AmazonTransaction
        return PartnerTransaction.AmazonTransaction(
            userId = amazonTransaction.userId,
            receiptIds = amazonTransaction.receiptIds,
        )
    }
}
