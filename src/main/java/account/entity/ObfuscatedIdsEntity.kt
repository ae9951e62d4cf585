/*
 * Groups serializable identifier pairs, each holding a nullable party id and profile id. Eight
 * pairs may be null, but two are non-nullable, so decoding fails unless both arrive non-null.
 */
package account.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.account.entity.ObfuscatedIdsEntity")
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
   * Either id inside a pair may be null independently.
   */
  @Serializable
  @SerialName("com.dortano.feature.account.entity.ObfuscatedIdsEntity.IdentifierPairEntity")
  data class IdentifierPairEntity(val partyId: String?, val profileId: String?)
}
