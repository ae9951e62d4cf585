/*
 * Tests whether the array element at an index is a JSONObject.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function1
import org.json.JSONArray
import org.json.JSONObject

@Instrumented
class JsonObjectPredicate(
    val array: JSONArray
) : Function1<Int, Boolean> {
    override fun invoke(it: Int): Boolean {
        // opt gives null for an index out of range, so the result is false.
        return array.opt(it) is JSONObject
    }
}
