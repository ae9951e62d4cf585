/*
 * Copies the fields of an Amazon IAP Receipt into a data class, with only receiptId readable from
 * outside.
 */
package com.dortano.store.amazon.billing

import com.amazon.device.iap.model.Receipt

public data class GstAmazonReceipt(
    public val receiptId: String?,
    private val sku: String?,
    private val productType: String?,
    private val purchaseDate: Long?,
    private val cancelDate: Long?,
) {

    public companion object {

        /**
         * A null receipt yields null. The product type becomes its enum name, and the dates become
         * epoch milliseconds through Date.time.
         */
        public fun fromReceipt(receipt: Receipt?): GstAmazonReceipt? = receipt?.let {
            GstAmazonReceipt(
                receiptId = it.receiptId,
                sku = it.sku,
                productType = it.productType?.name,
                purchaseDate = it.purchaseDate?.time,
                cancelDate = it.cancelDate?.time,
            )
        }
    }
}
