/*
 * Supplies a log message that an in-app event's triggered action cannot run because its message
 * deserialized to null.
 */
package app

internal class TriggeredActionNullLog(private val action: InAppEvent) : Function0<String> {
    override fun invoke(): String =
      "Cannot perform triggered action for $action due to deserialized in-app message being null"
}
