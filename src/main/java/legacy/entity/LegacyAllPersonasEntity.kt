/*
 * Holds a serializable snapshot of profile personas with creation, setup and failover flags, whose
 * Kotlin property names differ from several wire keys.
 */
package legacy.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the input omits the createdPersona or isFallback keys, decoding uses null and false
 * respectively.
 */
@Serializable
@SerialName("com.dortano.feature.profiles.legacy.entity.LegacyAllPersonasEntity")
data class LegacyAllPersonasEntity(
    val personas: List<LegacyPersonaEntity>,
    @SerialName("canCreate")
    val allowProfileCreation: Boolean,
    @SerialName("createdPersona")
    val createdPersonaId: String? = null,
    val isFirstTimeSetup: Boolean,
    @SerialName("isFallback")
    val isFailover: Boolean = false,
    val links: Map<String, LegacyLinkEntity>?
)
