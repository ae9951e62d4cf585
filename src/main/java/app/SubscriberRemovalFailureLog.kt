/*
 * Formats a failure message from the subscriber class's name, built only when invoked.
 */
package app

public class SubscriberRemovalFailureLog constructor(
    private val subscriberClass: Class<*>
) : Function0<Any> {
    
    override fun invoke(): Any {
        return "Failed to remove ${subscriberClass.name} subscriber."
    }
}
