/*
 * Hands an in-app message event's trigger event and trigger action to the trigger manager.
 */
package app

import com.braze.Braze
import com.braze.events.InAppMessageEvent
import kotlin.jvm.functions.Function0

class TriggerInAppMessageAction(
    private val braze: Braze,
    private val event: InAppMessageEvent,
) : Function0<Unit> {
    /**
     * The cast throws unless braze.udm is a UserDependencyManager.
     */
    override fun invoke() {
        (braze.udm as UserDependencyManager).triggerManager.handleTriggeredAction(event.triggerEvent, event.triggerAction)
    }
}
