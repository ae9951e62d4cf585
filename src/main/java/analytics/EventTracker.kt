/*
 * Abstraction for recording analytics events identified by a plain string.
 */
package analytics

interface EventTracker {
    fun track(event: String)
}
