/*
 * Validates and logs one custom event when invoked. An invalid name, or a non-null property set
 * flagged invalid, only produces a warning. Otherwise the name is length-checked, an event is
 * built, and if that event is accepted it goes to the trigger manager as a CustomEventTrigger.
 */
package app

import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.BrazeLogger.Priority.W
import com.braze.support.BrazeLogger.brazelog
import com.braze.support.ValidationUtils
import kotlin.jvm.internal.Ref

internal class CustomEventLog(
    private val eventName: String,
    private val braze: Braze,
    private val properties: BrazeProperties?,
) : Function0<Any> {
    override fun invoke(): Any {
        // The reference holder lets the warning message suppliers read the current event name.
        val eventNameRef = Ref.ObjectRef<String>()
        eventNameRef.element = eventName
        if (ValidationUtils.isValidLogCustomEventInput(
                eventName,
                (braze.udm as UserDependencyManager).serverConfig
            )
        ) {
            // Null properties count as valid; only a non-null set flagged invalid stops logging.
            if (properties != null && properties.isInvalid) {
                braze.brazelog(W, null, InvalidPropertiesLog(eventNameRef))
            } else {
                // The name is made to fit the Braze field length before the event is created and
                // matched to triggers.
                val truncatedName = ValidationUtils.ensureBrazeFieldLength(eventNameRef.element)
                eventNameRef.element = truncatedName
                val customEvent =
                    BaseTypedEvent.tryCreate(CustomEventCreator(truncatedName, properties))

                // Ephemeral events are only forwarded when enabled; all others must be logged first
                if (customEvent != null &&
                    (if (braze.isEphemeralEventKey(eventNameRef.element))
                        (braze.udm as UserDependencyManager).serverConfig.isEphemeralEventsEnabled()
                    else
                        (braze.udm as UserDependencyManager).brazeManager.logEvent(customEvent))
                ) {
                    (braze.udm as UserDependencyManager).triggerManager.handleEvent(
                        CustomEventTrigger(eventNameRef.element, properties, customEvent)
                    )
                }
            }
        } else {
            braze.brazelog(W, null, InvalidEventNameLog(eventNameRef))
        }
        // Returns Unit on every path; results show only through logs and side effects.
        return Unit
    }
}
