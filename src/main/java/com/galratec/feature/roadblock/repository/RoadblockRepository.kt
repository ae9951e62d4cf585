/*
 * Contract for an optional clip widget and a result-wrapped promotional offers widget built from
 * SKU data.
 */
package com.galratec.feature.roadblock.repository

import app.billing4.MappingData
import result.Result
import app.navigation.route.LegacyAlriVan

interface RoadblockRepository {
    suspend fun getClipWidget(): LegacyAlriVan?
    suspend fun getPromotionalOffersWidget(skuData: List<MappingData>): Result<LegacyAlriVan, Throwable>
}
