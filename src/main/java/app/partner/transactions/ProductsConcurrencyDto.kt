/*
 * Holds a kotlinx.serialization payload that pairs a merchandising opportunity (entitlement
 * segment lists plus a client moment string) with optional SKU entries reused from
 * ProductsRequest; each SerialName fixes the serialized type name independently of the Kotlin
 * package.
 */
package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * skuData is nullable but has no default, so under default Json settings its key must be present,
 * though it may be null.
 */
@Serializable
@SerialName("com.dortano.backend.products.dto.ProductsConcurrencyDto")
data class ProductsConcurrencyDto(
    val merchandisingOpportunity: MerchandisingOpportunity,
    val skuData: List<ProductsRequest.SkuDataRequest>?
) {
    @Serializable
    @SerialName("com.dortano.backend.products.dto.ProductsConcurrencyDto.MerchandisingOpportunity")
    data class MerchandisingOpportunity(
        val entitlements: Entitlements,
        val context: Context
    ) {
        @Serializable
        @SerialName("com.dortano.backend.products.dto.ProductsConcurrencyDto.MerchandisingOpportunity.Context")
        data class Context(
            val clientMoment: String
        )

        /**
         * All three segment lists are required and may be empty.
         */
        @Serializable
        @SerialName("com.dortano.backend.products.dto.ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements")
        data class Entitlements(
            val accountSegments: List<String>,
            val discoveryContentSegments: List<String>,
            val playableContentSegments: List<String>
        )
    }
}
