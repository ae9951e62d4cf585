/*
 * Log message supplier warning that only the first 12 ephemeral events are used.
 */
package app

internal object EphemeralEventsTruncationLog : Function0<Any> {
    override fun invoke() = "More than 12 ephemeral/graylisted events detected. Only using first 12 events. Please truncate this list!"
}
