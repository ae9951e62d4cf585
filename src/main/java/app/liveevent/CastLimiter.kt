package app.liveevent

/**
 * Limits a comma-separated cast string to a maximum number of entries.
 *
 * Returns null when [cast] is null.
 */
interface CastLimiter {
    /**
     * The maximum is up to the implementation, and it may change between calls.
     */
    fun limit(cast: String?): String?
}
