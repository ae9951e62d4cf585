/*
 * Pairs one receipt ID with the SKU that was recorded for it.
 */
package com.fenrario.dortano.web.amazon

import annotations.SerializedName

data class AmazonReceiptInfo(
    @SerializedName("receiptId") var receiptId: String,
    @SerializedName("productSku") var productSku: String?,
)
