/*
 * Holds profile-wide metadata flags and a map of links keyed by string.
 */
package app.profiles.entity

/**
 * When omitted, internalId defaults to 1 and isFailOver to false.
 */
data class PersonasMetadataEntity(
    val internalId: Long = 1L,
    val allowProfileCreation: Boolean,
    val isFirstTimeSetup: Boolean,
    val isFailOver: Boolean = false,
    val links: Map<String, AllPersonasLinkEntity>)
