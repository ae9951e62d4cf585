/*
 * Models in-app purchase resiliency analytics events as a sealed hierarchy. Each subclass fixes
 * its IapResiliencyEventName through the base constructor and flattens its own fields into a
 * string-keyed attribute map via toAttributes. HTTP status and result codes are carried as
 * strings, so callers convert numeric codes before building an event.
 */
package com.dortano.analytics.iapresiliencytracking

/**
 * eventName is fixed for each subclass except AckTransaction, whose name embeds the transaction
 * id, so acks for different transactions carry different names.
 */
sealed class IapResiliencyEvent constructor(val eventName: IapResiliencyEventName) {
    data class CLIPCards(
        val path: String,
        val sections: String,
        val httpStatusCode: String,
        val resultCode: String
    ) : IapResiliencyEvent(IapResiliencyEventName.ClipCards) {
        /**
         * Attribute keys are literal strings, not property names, so renaming a property leaves
         * the reported data unchanged, but editing a key changes it.
         */
        override fun toAttributes(): Map<String, Any> = mapOf(
            "path" to path,
            "sections" to sections,
            "httpStatusCode" to httpStatusCode,
            "resultCode" to resultCode
        )
    }

    data class CLIPGetSKU(
        val httpStatusCode: String,
        val resultCode: String
    ) : IapResiliencyEvent(IapResiliencyEventName.ClipGetSKU) {
        override fun toAttributes(): Map<String, Any> = mapOf(
            "httpStatusCode" to httpStatusCode,
            "resultCode" to resultCode
        )
    }

    data class CLIPOfferScreen(
        val path: String,
        val httpStatusCode: String,
        val resultCode: String
    ) : IapResiliencyEvent(IapResiliencyEventName.ClipOfferScreen) {
        override fun toAttributes(): Map<String, Any> = mapOf(
            "path" to path,
            "httpStatusCode" to httpStatusCode,
            "resultCode" to resultCode
        )
    }

    data class GetSkuInfo(
        val nativeSKUs: List<String>,
        val offerIds: List<String>,
        val outcome: IapResiliencyResult,
        val resultCode: String
    ) : IapResiliencyEvent(IapResiliencyEventName.GetSkuInfo) {
        /**
         * Lists are joined with ';' so the map holds only scalar values: listOf("a","b") becomes
         * "a;b", and an empty list becomes an empty string. Keys use the spelling nativeSkus
         * rather than the property's nativeSKUs.
         */
        override fun toAttributes(): Map<String, Any> = mapOf(
            "nativeSkus" to nativeSKUs.joinToString(";"),
            "offerIds" to offerIds.joinToString(";"),
            "outcome" to outcome.upperName,
            "resultCode" to resultCode
        )
    }

    data class AckTransaction(
        val transactionIdentifier: String,
        val outcome: IapResiliencyResult,
        val resultCode: String
    ) : IapResiliencyEvent(IapResiliencyEventName.AckTransaction(transactionIdentifier)) {
        /**
         * The same transactionIdentifier also goes into the event name, so it appears in both
         * places.
         */
        override fun toAttributes(): Map<String, Any> = mapOf(
            "transactionId" to transactionIdentifier,
            "outcome" to outcome.upperName,
            "resultCode" to resultCode
        )
    }

    data class GCProcessTransaction(
        val transactionID: String,
        val httpStatusCode: String,
        val resultCode: String
    ) : IapResiliencyEvent(IapResiliencyEventName.GcProcessTransaction) {
        /**
         * Reported under the same transactionId key as AckTransaction, although the property is
         * spelled transactionID.
         */
        override fun toAttributes(): Map<String, Any> = mapOf(
            "transactionId" to transactionID,
            "httpStatusCode" to httpStatusCode,
            "resultCode" to resultCode
        )
    }

    data class PurchaseSku(
        val nativeSKU: String,
        val purchaseOperation: IapEventType,
        val oldSku: String,
        val newSku: String,
        val offerIdentifier: String,
        val outcome: IapResiliencyResult,
        val resultCode: String
    ) : IapResiliencyEvent(IapResiliencyEventName.PurchaseSku) {
        /**
         * purchaseOperation and outcome are reported through upperName rather than toString.
         * oldSku and newSku are always included, whatever their value.
         */
        override fun toAttributes(): Map<String, Any> = mapOf(
            "nativeSku" to nativeSKU,
            "purchaseOperation" to purchaseOperation.upperName,
            "oldSku" to oldSku,
            "newSku" to newSku,
            "offerId" to offerIdentifier,
            "outcome" to outcome.upperName,
            "resultCode" to resultCode
        )
    }

    /**
     * Each call builds a new map with mapOf, whose Map type exposes no mutators to listeners.
     */
    abstract fun toAttributes(): Map<String, Any>
}
