/*
 * Describes a serializable request body that lists SKUs, each with an amount, a currency and
 * optional offers.
 */
package app.partner.transactions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.products.dto.ProductsRequest")
data class ProductsRequest(
    val skuData: List<SkuDataRequest>
) {
    /**
     * businessId has no default, so it must be passed even when null, while offer and offers may
     * be left out.
     */
    @Serializable
    @SerialName("com.dortano.backend.products.dto.ProductsRequest.SkuDataRequest")
    data class SkuDataRequest(
        val businessId: String?,
        val sku: String,
        val amount: String,
        val currency: String,
        val offer: OfferRequest? = null,
        val offers: List<OfferRequest>? = null
    ) {

        /**
         * cycles is the only numeric field, while amount and period are kept as strings.
         */
        @Serializable
        @SerialName("com.dortano.backend.products.dto.ProductsRequest.SkuDataRequest.OfferRequest")
        data class OfferRequest(
            val amount: String,
            val cycles: Int,
            val offerId: String?,
            val period: String
        )
    }
}
