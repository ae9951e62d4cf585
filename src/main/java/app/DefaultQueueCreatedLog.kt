/*
 * Formats, when invoked, a log line naming the event source that a default queue was created for.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class DefaultQueueCreatedLog(
    val dest: EventSource
) : Function0<String> {
    override fun invoke(): String {
        return "Default queue created for dest $dest"
    }
}
