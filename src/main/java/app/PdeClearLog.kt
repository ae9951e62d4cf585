/*
 * Formats, when invoked, a log line with the "cid" string read from the event's data at that time.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class PdeClearLog(
    val data: PdeEventData
) : Function0<String> {
    override fun invoke(): String {
        return "Clearing PDE from storage with uid ${data.data.getString("cid")}"
    }
}
