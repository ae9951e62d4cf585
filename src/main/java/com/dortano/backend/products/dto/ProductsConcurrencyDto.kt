/*
 * Describes a JSON payload pairing a merchandising opportunity, made of entitlement segment lists
 * and a client moment, with optional SKU data; each nested class is marked for its own generated
 * adapter.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.JsonClass

/**
 * skuData is the only nullable property, so only it may be missing or null; every other value must
 * be present.
 */
@JsonClass(generateAdapter = true)
data class ProductsConcurrencyDto(
    val merchandisingOpportunity: MerchandisingOpportunity,
    val skuData: List<ProductsRequest.SkuDataRequest>?,
) {

    @JsonClass(generateAdapter = true)
    data class MerchandisingOpportunity(
        val entitlements: Entitlements,
        val context: Context,
    ) {

        @JsonClass(generateAdapter = true)
        data class Entitlements(
            val accountSegments: List<String>,
            val discoveryContentSegments: List<String>,
            val playableContentSegments: List<String>,
        )

        @JsonClass(generateAdapter = true)
        data class Context(
            val clientMoment: String,
        )
    }
}
