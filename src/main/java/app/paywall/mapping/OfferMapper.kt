/*
 * Converts billing MappingData entries into a ProductsRequest, one SkuDataRequest per entry, in
 * list order. Each request carries the entry's scalar fields, its first offer on its own and all
 * its offers, each converted through toOfferItem.
 */
package app.paywall.mapping

import app.billing4.MappingData
import app.partner.transactions.ProductsRequest

internal fun MappingData.toOfferGroup(): ProductsRequest.SkuDataRequest {
    // Null when offers is null or empty; otherwise it is the mapped first element.
    val item = offers?.map { offer -> offer.toOfferItem() }?.firstOrNull()
    return ProductsRequest.SkuDataRequest(
        businessId, sku, amount, currency, item,
        offers?.map { offer ->
            offer.toOfferItem()
        }
    )
}

internal fun MappingData.Offer.toOfferItem(): ProductsRequest.SkuDataRequest.OfferRequest =
    ProductsRequest.SkuDataRequest.OfferRequest(amount, cycles, offerId, period)


internal fun List<MappingData>.toOfferCatalog(): ProductsRequest =
    ProductsRequest(
        map { it.toOfferGroup() }
    )
