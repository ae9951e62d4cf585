/*
 * Returns a prebuilt message unchanged wherever a lazy message supplier is expected.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class RawMessageLog(
    val message: String
) : Function0<String> {
    override fun invoke(): String {
        return message
    }
}
