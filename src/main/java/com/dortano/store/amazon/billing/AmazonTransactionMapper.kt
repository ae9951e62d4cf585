/*
 * Converts an Amazon billing transaction into the matching partner transaction, copying the user
 * id and receipt ids.
 */
package com.dortano.store.amazon.billing

import app.billing3.BillingTransactionMapper
import com.dortano.feature.billing.models.BillingTransaction
import app.partner.transactions.PartnerTransaction

internal class AmazonTransactionMapper : BillingTransactionMapper {

    override fun convert(billingTransaction: BillingTransaction): PartnerTransaction {
        // Any other BillingTransaction subtype makes this cast throw ClassCastException.
        val amazonTransaction = billingTransaction as BillingTransaction.Amazon
        return PartnerTransaction.Amazon(
            userId = amazonTransaction.userId,
            receiptIds = amazonTransaction.receiptIds,
        )
    }
}
