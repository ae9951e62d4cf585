/*
 * Builds a products request from billing mapping data. Each item becomes one SKU entry, and each
 * of its offers becomes an offer request.
 */
package app.browse.mapper

import app.billing4.MappingData
import app.partner.transactions.ProductsRequest

fun MappingData.Offer.toFeatureModel(): ProductsRequest.SkuDataRequest.OfferRequest {

    return ProductsRequest.SkuDataRequest.OfferRequest(
        amount = amount,
        cycles = cycles,
        offerId = offerId,
        period = period
    )
}

fun MappingData.toProductModel(): ProductsRequest.SkuDataRequest {

    // A null offers list leaves both offer and offers null. An empty list gives a null offer but
    // an empty offers list.
    val firstOffer = offers?.map { it.toFeatureModel() }?.firstOrNull()

    return ProductsRequest.SkuDataRequest(
        businessId = businessId,
        sku = sku,
        amount = amount,
        currency = currency,
        offer = firstOffer,
        offers = offers?.map { it.toFeatureModel() }
    )
}

fun List<MappingData>.toProductList(): ProductsRequest {
    return ProductsRequest(
        skuData = this.map(MappingData::toProductModel)
    )
}
