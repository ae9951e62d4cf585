/*
 * Groups ten identifier pairs, one per field. Two fields are non-nullable and the other eight may
 * be null.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObfuscatedIdsEntity(
    val braze: IdentifierPairEntity?,
    val trackingId: IdentifierPairEntity?,
    val velnoDex: IdentifierPairEntity?,
    val conviva: IdentifierPairEntity?,
    val freewheel: IdentifierPairEntity?,
    val adobeAnalytics: IdentifierPairEntity?,
    val mParticle: IdentifierPairEntity,
    val newRelic: IdentifierPairEntity,
    val algolia: IdentifierPairEntity?,
    val gaming: IdentifierPairEntity?,
) {

    /**
     * Each pair holds an optional partyId and an optional profileId.
     */
    @JsonClass(generateAdapter = true)
    data class IdentifierPairEntity(
        val partyId: String?,
        val profileId: String?,
    )
}
