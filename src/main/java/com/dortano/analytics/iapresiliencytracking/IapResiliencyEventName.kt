/*
 * Enumerates resiliency event names. Each one carries a key for tracking and a separate toString,
 * and the two differ in casing for the CLIP and GC entries.
 */
package com.dortano.analytics.iapresiliencytracking

sealed class IapResiliencyEventName constructor(val key: String) {
    data object PurchaseSku : IapResiliencyEventName("PurchaseSku") {
        override fun toString(): String = "PurchaseSku"
    }
    data object GetSkuInfo : IapResiliencyEventName("GetSkuInfo") {
        override fun toString(): String = "GetSkuInfo"
    }
    data object ClipOfferScreen : IapResiliencyEventName("CLIPOfferScreen") {
        override fun toString(): String = "ClipOfferScreen"
    }
    data object ClipGetSKU : IapResiliencyEventName("CLIPGetSKU") {
        override fun toString(): String = "ClipGetSKU"
    }
    data object ClipCards : IapResiliencyEventName("CLIPCards") {
        override fun toString(): String = "ClipCards"
    }
    data object GcProcessTransaction : IapResiliencyEventName("GCProcessTransaction") {
        override fun toString(): String = "GcProcessTransaction"
    }

    /**
     * key embeds the id, so AckTransaction("t1").key is "AckTransaction-t1". typeKey splits at the
     * first hyphen, so an id such as "a-b" still yields "AckTransaction". toString is the data
     * class default, not the key.
     */
    data class AckTransaction(val transactionId: String) :
        IapResiliencyEventName("AckTransaction-$transactionId")

    /**
     * For events that have dynamic names i.e. AckTransaction, this is the key
     * without appended information like the transaction id
     */
    val typeKey: String get() = when (this) {
        is AckTransaction -> key.split("-")[0]
        else -> key
    }
}
