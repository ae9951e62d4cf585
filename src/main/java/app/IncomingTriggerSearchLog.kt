/*
 * Log message supplier naming the incoming event's trigger type before the trigger search.
 */
package app

internal class IncomingTriggerSearchLog(val incomingEvent: InAppEvent) : Function0<Any> {
    override fun invoke() = "New incoming <${incomingEvent.triggerEventType()}>. Searching for matching triggers."

}
