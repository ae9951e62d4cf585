/*
 * Converts store product data into a MappingData list, with one entry per product and its offers
 * mapped in order.
 */
package com.dortano.feature.billing

import app.billing4.MappingData

fun List<BillingPlanStoreData>.toStoreProducts() = map {
    // A missing price or currency becomes an empty string, so MappingData gets a non-null amount
    // and currency for every product.
    MappingData(
        null,
        sku = it.productId,
        amount = it.price ?: "",
        currency = it.currency ?: "",
        offers = it.offerList.map { offer ->
            MappingData.Offer(
                amount = offer.amount,
                cycles = offer.cycles,
                offerId = offer.offerId,
                period = offer.period
            )
        }
    )
}
