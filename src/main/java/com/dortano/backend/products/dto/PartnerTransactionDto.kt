/*
 * Represents a purchase record from one of four partner stores as a sealed family. The Google case
 * holds a subscription id, a package name and a purchase token. The Samsung, Amazon and Huawei
 * cases share one shape: a user id plus a list of receipt ids.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.JsonClass

sealed class PartnerTransactionDto {
    @JsonClass(generateAdapter = true)
    data class Google(
        val subscriptionId: String,
        val packageName: String,
        val purchaseToken: String
    ) : PartnerTransactionDto()

    @JsonClass(generateAdapter = true)
    data class Samsung(
        val userId: String,
        val receiptIds: List<String>
    ) : PartnerTransactionDto()

    @JsonClass(generateAdapter = true)
    data class Amazon(
        val userId: String,
        val receiptIds: List<String>
    ) : PartnerTransactionDto()

    @JsonClass(generateAdapter = true)
    data class Huawei(
        val userId: String,
        val receiptIds: List<String>
    ) : PartnerTransactionDto()
}
