/*
 * Models a store purchase as a sealed hierarchy that kotlinx serialization tells apart by the
 * serial names Google, Amazon and Dummy, while the Google and Amazon cases also carry Moshi
 * adapters; identifier and purchaseToken give each case's key, through a when over the subtypes or
 * through overridden getters.
 */
package com.dortano.feature.billing.models

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class BillingTransaction private constructor(@Transient open val purchaseToken: String? = null) {
    /**
     * For Amazon this is the first receipt id, so an empty receiptIds list throws
     * NoSuchElementException here.
     */
    val identifier: String?
        get() = when (this) {
            is Google -> subscriptionId
            is Amazon -> receiptIds.first()
            is DummyTransaction -> dummyTransactionId
        }

    @Serializable
    @SerialName("Google")
    @JsonClass(generateAdapter = true)
    data class Google(
        val subscriptionId: String? = "",
        override val purchaseToken: String? = "",
        val purchaseState: Int = 0,
        val time: Long = Long.MIN_VALUE,
        val isAcknowledge: Boolean = false,
        @Transient val type: Type = Type.Google,
    ) : BillingTransaction(purchaseToken)

    /**
     * Building one needs at least one receipt id, because the superclass argument is
     * receiptIds.first(); the type field is skipped by kotlinx serialization but is still written
     * by the Moshi adapter.
     */
    @Serializable
    @SerialName("Amazon")
    @JsonClass(generateAdapter = true)
    data class Amazon(
        val userId: String = "",
        val receiptIds: List<String> = emptyList(),
        @Transient val type: Type = Type.Amazon,
    ) : BillingTransaction(receiptIds.first()) {
        override val purchaseToken: String? get() = receiptIds.first()
    }

    /**
     * A transaction that no store made: the backend processes it by its id and partner product, and
     * it is never acknowledged or consumed with the store.
     */
    @Serializable
    @SerialName("Dummy")
    data class DummyTransaction(
        val dummyTransactionId: String,
        val partnerProductId: String,
    ) : BillingTransaction(dummyTransactionId) {
        override val purchaseToken: String? get() = dummyTransactionId
    }

    @JsonClass(generateAdapter = false)
    enum class Type {
        Google,
        Amazon,
    }
}
