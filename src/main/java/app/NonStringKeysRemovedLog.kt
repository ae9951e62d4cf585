/*
 * Formats, when invoked, a log line listing the keys dropped from a map because they were not
 * strings.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class NonStringKeysRemovedLog(
    val removedKeys: List<Any?>
) : Function0<String> {
    override fun invoke(): String {
        return "Removing non-string keys from map. Removed keys: $removedKeys"
    }
}
