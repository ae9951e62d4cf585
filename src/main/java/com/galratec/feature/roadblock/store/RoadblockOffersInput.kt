/*
 * Identifies a Roadblock offers request by its store plans and configuration slug.
 */
package com.galratec.feature.roadblock.store

import app.billing4.MappingData
import com.dortano.core.widget.store.SlugProvider

data class RoadblockOffersInput(
    val storePlans: List<MappingData>,
    val slug: String,
) : SlugProvider {
    override fun slug(): String = slug
}
