package app.profile.settings

/**
 * Names the persona an operation applies to: the current one, resolved when the operation runs, or
 * a persona given by its id.
 */
sealed interface PersonaKey {

    /** The persona currently selected on the device. */
    data object CurrentPersona : PersonaKey {
        val instance: CurrentPersona
            get() = this
    }

    /** A persona named by its id. */
    open class PersonaId(val id: String) : PersonaKey {

        override fun equals(other: Any?): Boolean = other is PersonaId && other.id == id

        override fun hashCode(): Int = id.hashCode()

        override fun toString(): String = "PersonaId(id=$id)"

        companion object {
            /** An id that was checked to be non-blank. */
            fun checkId(id: String): Id {
                require(id.isNotBlank()) { "persona id is blank" }
                return Id(id)
            }
        }
    }

    /** A persona id, as used where a concrete persona (never the current-persona placeholder) is required. */
    class Id(id: String) : PersonaId(id)
}
