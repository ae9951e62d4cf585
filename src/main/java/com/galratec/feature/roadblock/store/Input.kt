/*
 * Holds the optional SKU mapping data that serves as the Roadblock store's key.
 */
package com.galratec.feature.roadblock.store

import app.billing4.MappingData

data class Input(
    val skuData: List<MappingData>?,
)
