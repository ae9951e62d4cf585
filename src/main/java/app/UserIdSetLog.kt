/*
 * Formats, when invoked, a log line with the user id set on the user object.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class UserIdSetLog(
    val userId: String
) : Function0<String> {
    override fun invoke(): String {
        return "User object user id set to: $userId"
    }
}
