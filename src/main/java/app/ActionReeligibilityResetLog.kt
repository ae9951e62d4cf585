/*
 * Log text, built only when invoked, giving a triggered action's id and the timestamp its
 * re-eligibility is reset to.
 */
package app

import kotlin.jvm.functions.Function0

class ActionReeligibilityResetLog(
    private val action: TriggeredAction,
    private val timestamp: Long,
) : Function0<String> {
    override fun invoke() = "Resetting re-eligibility for action Id ${(action as BaseTriggeredAction).id} to $timestamp"
}
