/*
 * Formats, when invoked, a log line for an array element that could not become card JSON, with the
 * element and the whole array.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0
import org.json.JSONArray

@Instrumented
class CardJsonFailedLog(
    val element: Any?,
    val jsonArray: JSONArray
) : Function0<String> {
    override fun invoke(): String {
        return "Unable to create Card JSON in array. Ignoring. " +
                "Was on element: $element of json array: $jsonArray"
    }
}
