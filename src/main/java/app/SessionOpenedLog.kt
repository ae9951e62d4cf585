/*
 * Formats, when invoked, a log line naming the activity, by its local class name, that opened a
 * session.
 */
package app

import android.app.Activity
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
class SessionOpenedLog(
    val activity: Activity
) : Function0<String> {
    override fun invoke(): String {
        return "Opened session with activity: ${activity.localClassName}"
    }
}
