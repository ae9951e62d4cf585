package com.dortano.feature.billing

import app.billing4.MappingData

fun List<BillingPlanStoreData>.toStoreProducts() = map {
    // The first argument is passed as null.
    MappingData(
        null,
        productId = it.productId,
        price = it.price ?: "",
        currency = it.currency ?: "",
        offerList = it.offerList.map { offer ->
            MappingData.Offer(
                amount = offer.amount,
                cycles = offer.cycles,
                offerId = offer.offerId,
                period = offer.period
            )
        }
    )
}
