/*
 * Builds, when invoked, a log line saying whether a background subscriber of the given class was
 * removed, and ends it with the boolean result.
 */
package app

import com.braze.events.IEventSubscriber
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class BackgroundRemovalLog(
    val subscriberTypeRemoved: Class<*>,
    val subscriberRemoved: IEventSubscriber<out Any>,
    val removed: Boolean
) : Function0<String> {
    override fun invoke(): String {
        return "Did remove the background " + subscriberTypeRemoved +
                " " + subscriberRemoved + "? $removed"
    }
}
