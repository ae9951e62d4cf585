/*
 * Formats, when invoked, a log line that embeds the full server config JSON whose processing threw
 * an exception.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0
import org.json.JSONObject

@Instrumented
class ServerConfigExceptionLog(
    val config: JSONObject
) : Function0<String> {
    override fun invoke(): String {
        return "Encountered Exception processing server config: $config"
    }
}
