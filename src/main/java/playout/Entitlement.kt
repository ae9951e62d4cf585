package playout

/**
 * The viewer's entitlement to the content of a playout response, as the session precursor reads
 * it: a prefetch stops after the video platform when the effective entitlement is restricted, and
 * never pauses on ads behaviour when it is invalid.
 */
sealed class Entitlement {
    /** Whether the entitlement lets the content play at all. */
    abstract val isValid: Boolean

    /** Whether playback is limited (the content may play, but not in full). */
    abstract val isRestricted: Boolean

    /** Full entitlement: the content plays without limits. */
    object Full : Entitlement() {
        override val isValid: Boolean get() = true
        override val isRestricted: Boolean get() = false
    }

    /** The content plays, but only in a limited form. */
    object Restricted : Entitlement() {
        override val isValid: Boolean get() = true
        override val isRestricted: Boolean get() = true
    }

    /** No entitlement to the content. */
    object Invalid : Entitlement() {
        override val isValid: Boolean get() = false
        override val isRestricted: Boolean get() = true
    }

    companion object {
        /**
         * The entitlement that applies: a response that names none counts as fully entitled.
         */
        fun effective(entitlement: Entitlement?): Entitlement? = entitlement ?: Full
    }
}
