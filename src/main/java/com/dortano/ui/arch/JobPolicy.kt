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

    /** Waits for the job running under [key] to finish, then runs the new one after it. */
    data class QueueKeyed(override val key: Any) : Keyed

    companion object {
        /** The policy of a launch that names none. */
        val Default: JobPolicy = Unkeyed

        /** A keyed launch: a new launch under [key] replaces (cancels) the running one. */
        fun Keyed(key: Any): Keyed = CancelKeyed(key)

        /** A keyed launch under a name: a new launch under [name] replaces the running one. */
        fun Named(name: String): Keyed = CancelKeyed(name)

        /** A keyed launch: a new launch under [key] replaces the running one. */
        fun Key(key: Any): Keyed = CancelKeyed(key)

        /** A new launch under [key] replaces (cancels) the running one. */
        fun Replace(key: Any): Keyed = CancelKeyed(key)

        /** Only one job under [key] at a time: while it is active a new launch is dropped. */
        fun Unique(key: Any): Keyed = ReuseKeyed(key)

        /** Keyed by the event's type: a newer event of the same type replaces the running job. */
        fun PerEventType(eventType: Any): Keyed = CancelKeyed(eventType)

        /** Keyed by the event's type: a newer event of the same type replaces the running job. */
        fun ByEventType(eventType: Any): Keyed = CancelKeyed(eventType)

        /** Keyed launches under [key] run one after another, each waiting for the one before. */
        fun Sequential(key: Any): Keyed = QueueKeyed(key)
    }
}
