/*
 * Converts OfferStage to and from its JSON string form, reading with OfferStage.fromValue and
 * writing value.
 */
package com.galratec.core.unique.adapters

import content.OfferStage
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("unused")
object OfferStageJsonAdapter {
  @FromJson fun fromJson(value: String): OfferStage = OfferStage.fromValue(value)

  @ToJson fun toJson(offerStage: OfferStage): String = offerStage.value
}
