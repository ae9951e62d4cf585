/*
 * Helpers that turn Amazon price text and receipts into billing values.
 */
package com.dortano.store.amazon.billing

import com.dortano.feature.billing.models.BillingTransaction

internal fun String.extractPrice(): String {
    // Returns the first numeric run, or an empty string when there is none. "$4.99" gives "4.99",
    // and "1,234.56" gives "1,234" because only one separator is allowed.
    return priceRegex.find(this)?.groups?.get(0)?.value ?: ""
}

internal fun List<GstAmazonReceipt>.toBillingTransaction(userId: String): BillingTransaction.Amazon? {
    // Receipts without an id are skipped, and if none remain there is no transaction.
    val receiptIds = mapNotNull { it.receiptId }
    if (receiptIds.isEmpty()) return null

    return BillingTransaction.Amazon(
        userId = userId,
        receiptIds = receiptIds,
    )
}

private val priceRegex = "\\d*([.,])?\\d+".toRegex()
