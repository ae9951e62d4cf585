/*
 * Translates billing exceptions into failure outcomes whose errorCode joins a code with the
 * exception message.
 */
package com.dortano.feature.billing

// Appends ": message" unless the message is blank
private fun String.withMessage(message: String?) = this + (message?.takeIf { it.isNotBlank() }?.let { ": $it" }.orEmpty())

/**
 * Example: IllegalArgumentException("bad sku") gives GenericFailure("ILLEGAL_ARGUMENT: bad sku"),
 * and a blank message gives just "ILLEGAL_ARGUMENT". A ServiceUnavailableException with a null
 * errorCode yields a null errorCode.
 */
fun BillingClientException.toPurchaseOutcome(): PurchaseOutcome = when (this) {
    is BillingClientException.ServiceUnavailableException ->
        PurchaseOutcome.ServiceUnavailableFailure(errorCode?.withMessage(message))

    is BillingClientException.BillingException ->
        PurchaseOutcome.GenericFailure(errorCode.withMessage(message))

    is BillingClientException.IllegalArgumentException ->
        PurchaseOutcome.GenericFailure("ILLEGAL_ARGUMENT".withMessage(message))

    is BillingClientException.OperationException ->
        PurchaseOutcome.GenericFailure("OPERATION_FAILED".withMessage(message))
}
