/*
 * Log message supplier reporting a custom event rejected for a null or blank name.
 */
package app

internal object EmptyCustomEventNameLog : Function0<Any> {
    override fun invoke() = "The custom event name cannot be null or contain only whitespaces. Invalid custom event."
}
