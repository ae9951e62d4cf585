package com.dortano.ui.arch

/**
 * What a launch through [StateHost] does with a job already started under the same key.
 * [JobManager] records keyed launches only.
 */
sealed interface JobPolicy {

    /** Not recorded: never cancelled nor reused by a later launch. */
    data object Unkeyed : JobPolicy

    /** A launch recorded under [key]. */
    sealed interface Keyed : JobPolicy {
        val key: Any
    }

    /** Cancels the job running under [key], then launches the new one. */
    data class CancelKeyed(override val key: Any) : Keyed

    /** Hands back the job running under [key] and drops the new block while that job is active. */
    data class ReuseKeyed(override val key: Any) : Keyed

    companion object {
        /** The policy of a launch that names none. */
        val Default: JobPolicy = Unkeyed

        /** A keyed launch: a new launch under [key] replaces (cancels) the running one. */
        fun Keyed(key: Any): Keyed = CancelKeyed(key)
    }
}
