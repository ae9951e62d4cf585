/*
 * A serializable transaction record: receipt IDs, per-receipt info, the user ID and an optional
 * product SKU.
 */
package com.fenrario.dortano.web.amazon

import annotations.SerializedName

data class AmazonIapTransaction(
    @SerializedName("receiptIds") var receiptIds: List<String>,
    @SerializedName("receiptInfo") var receiptInfo: List<AmazonReceiptInfo>,
    @SerializedName("userId") var userId: String,
    @SerializedName("productSku") var productSku: String?,
)
