/*
 * Declares a single conversion from a billing transaction to a partner transaction.
 */
package app.billing3

import com.dortano.feature.billing.models.BillingTransaction
import app.partner.transactions.PartnerTransaction

interface BillingTransactionMapper {
    fun convert(billingTransaction: BillingTransaction): PartnerTransaction
}
