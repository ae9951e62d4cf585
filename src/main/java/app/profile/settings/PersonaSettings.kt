package app.profile.settings

// just a container class
data class PersonaSettings(
    val personas: List<Persona>,
    val isAllowCreatePersonas: Boolean,
    val createdPersonaId: String?,
    val isFirstTimeSetup: Boolean,
    val isFailover: Boolean,
    val links: Map<String, Link>
) {
    // just a container class
    data class Link(
        val href: String,
        val type: String,
        val isPinProtected: Boolean
    )
}
