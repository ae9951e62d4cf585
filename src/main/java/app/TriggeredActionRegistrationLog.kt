/*
 * Supplies a log message counting the triggered actions about to be registered.
 */
package app

internal class TriggeredActionRegistrationLog(private val triggeredActions: List<*>) :
  Function0<String> {
    override fun invoke(): String = "Registering ${triggeredActions.size} new triggered actions."
}
