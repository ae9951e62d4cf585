package com.dortano.feature.billing.models

import com.squareup.moshi.JsonClass

sealed class BillingTransaction private constructor(@Transient open val purchaseToken: String?) {
    val identifier: String?
        get() = when (this) {
            is Google -> subscriptionId
            is Amazon -> receiptIds.first()
            is DummyTransaction -> dummyTransactionId
        }

    @JsonClass(generateAdapter = true)
    data class Google(
        val subscriptionId: String? = "",
        override val purchaseToken: String? = "",
        val purchaseState: Int = 0,
        val time: Long = Long.MIN_VALUE,
        val isAcknowledge: Boolean = false,
        val type: Type = Type.Google,
    ) : BillingTransaction(purchaseToken)

    @JsonClass(generateAdapter = true)
    data class Amazon(
        val userId: String = "",
        val receiptIds: List<String> = emptyList(),
        val type: Type = Type.Amazon,
    ) : BillingTransaction(receiptIds.first())

    /**
     * A transaction that no store made: the backend processes it by its id and partner product, and
     * it is never acknowledged or consumed with the store.
     */
    data class DummyTransaction(
        val dummyTransactionId: String,
        val partnerProductId: String,
    ) : BillingTransaction(dummyTransactionId)

    @JsonClass(generateAdapter = false)
    enum class Type {
        Google,
        Amazon,
    }
}
