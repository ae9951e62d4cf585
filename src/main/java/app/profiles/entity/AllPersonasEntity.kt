/*
 * Persona list with profile-creation, first-time-setup and fail-over flags, plus string-keyed
 * generic links.
 */
package app.profiles.entity

data class AllPersonasEntity(
    val personas: List<PersonaEntity>,
    val allowProfileCreation: Boolean,
    val isFirstTimeSetup: Boolean,
    val isFailOver: Boolean,
    val genericLinks: Map<String, AllPersonasLinkEntity>,
)
