/*
 * Explains, when invoked, that a trigger action is not yet re-eligible, using the seconds since it
 * last fired and the minimum interval.
 */
package app

import com.braze.support.DateTimeUtils
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class TriggerReEligibilityLog(
    val lastTriggeredTime: Long,
    triggerConfig: TriggerConfig
) : Function0<String> {
    val triggerAction: TriggerAction = triggerConfig

    override fun invoke(): String {
        // Elapsed time is computed when invoked, so now 1000 and last 970 give 30; a non-positive
        // interval prints null.
        return "Trigger action is not re-eligible for display since only ${DateTimeUtils.nowInSeconds() - lastTriggeredTime} " +
                "seconds have passed since the last time it was triggered (minimum interval: " +
                "${if ((triggerAction as TriggerConfig).minimumInterval > 0) triggerAction.minimumInterval else null})."
    }
}
