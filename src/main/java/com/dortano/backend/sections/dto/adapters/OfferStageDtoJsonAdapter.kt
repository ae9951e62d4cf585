/*
 * Moshi adapter that reads an OfferStage from a JSON string through fromValue and writes its value
 * property back as a string.
 */
package com.dortano.backend.sections.dto.adapters

import content.OfferStage
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object OfferStageDtoJsonAdapter {

    @FromJson
    fun fromJson(value: String): OfferStage = OfferStage.fromValue(value)

    @ToJson
    fun toJson(offerStage: OfferStage): String = offerStage.value
}
