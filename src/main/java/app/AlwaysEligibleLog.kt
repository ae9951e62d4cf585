/*
 * Supplies a log message naming a triggered action's id as always eligible, reading the id through
 * a cast to BaseTriggeredAction.
 */
package app

internal class AlwaysEligibleLog(private val action: EventTriggerStore) : Function0<String> {
    override fun invoke(): String =
      "Triggered action id ${(action as BaseTriggeredAction).id} always eligible via configuration. Returning true for eligibility status"
}
