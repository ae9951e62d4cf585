/*
 * Holds identifier pairs for each listed service, decoded with kotlinx.serialization, where
 * SerialName maps lowercase or snake-case JSON keys onto camel-case Kotlin properties.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only mParticle and newRelic are non-nullable, so a JSON null for either makes decoding fail.
 */
@Serializable
internal data class ObfuscatedIdsDto(
    @SerialName("trackingid")
    val trackingId: IdentifierPair?,

    @SerialName("velnodex")
    val velnoDex: IdentifierPair?,
    val conviva: IdentifierPair?,
    val freewheel: IdentifierPair?,
    @SerialName("adobe_analytics")
    val adobeAnalytics: IdentifierPair?,
    val braze: IdentifierPair?,
    @SerialName("mparticle")
    val mParticle: IdentifierPair,
    @SerialName("new_relic")
    val newRelic: IdentifierPair,
    val algolia: IdentifierPair?,

    val gaming: IdentifierPair?,
) {
    /**
     * Either id in a pair may be null, independently of the other.
     */
    @Serializable
    internal data class IdentifierPair(
        @SerialName("partyid")
        val partyId: String?,
        @SerialName("profileid")
        val profileId: String?,
    )
}
