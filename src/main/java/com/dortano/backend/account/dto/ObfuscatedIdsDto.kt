/*
 * Holds a JSON object of ten keyed identifier pairs; all but two fields are nullable, and those
 * two non-null fields must be present and non-null for the matching adapter to build the object.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ObfuscatedIdsDto(
    @Json(name = "trackingid")
    val trackingId: IdentifierPair?,
    @Json(name = "velnodex")
    val velnoDex: IdentifierPair?,
    @Json(name = "conviva")
    val conviva: IdentifierPair?,
    @Json(name = "freewheel")
    val freewheel: IdentifierPair?,
    @Json(name = "adobe_analytics")
    val adobeAnalytics: IdentifierPair?,
    @Json(name = "braze")
    val braze: IdentifierPair?,
    @Json(name = "mparticle")
    val mParticle: IdentifierPair,
    @Json(name = "new_relic")
    val newRelic: IdentifierPair,
    @Json(name = "algolia")
    val algolia: IdentifierPair?,
    @Json(name = "gaming")
    val gaming: IdentifierPair?,
) {
    /**
     * Both ids are nullable strings, so an object with neither key still becomes a pair of two
     * nulls.
     */
    @JsonClass(generateAdapter = true)
    data class IdentifierPair(
        @Json(name = "partyid")
        val partyId: String?,
        @Json(name = "profileid")
        val profileId: String?,
    )
}
