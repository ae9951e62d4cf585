package app.billing3

import app.billing4.BillingTransaction
import app.partner.transactions.PartnerTransaction

/**
 * Converts a [BillingTransaction] into the [PartnerTransaction] shape.
 */
interface BillingTransactionMapper {
    fun convert(billingTransaction: BillingTransaction): PartnerTransaction
}
