/*
 * Declares the request body as a list of SKU entries, each with price fields and optional offer
 * data. The @JsonClass annotation links each type to the adapter class named after it in this
 * package.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductsRequest(
    val skuData: List<SkuDataRequest>,
) {
    /**
     * businessId is nullable but has no default, while offer and offers default to null. The
     * SkuDataRequest adapter tracks these two defaults with a bit mask.
     */
    @JsonClass(generateAdapter = true)
    data class SkuDataRequest(
        @Json(name = "businessId") val businessId: String?,
        @Json(name = "sku") val sku: String,
        @Json(name = "amount") val amount: String,
        @Json(name = "currency") val currency: String,
        @Json(name = "offer") val offer: OfferRequest? = null,
        @Json(name = "offers") val offers: List<OfferRequest>? = null,
    ) {
        @JsonClass(generateAdapter = true)
        data class OfferRequest(
            @Json(name = "amount") val amount: String,
            @Json(name = "cycles") val cycles: Int,
            @Json(name = "offerId") val offerId: String?,
            @Json(name = "period") val period: String,
        )
    }
}
