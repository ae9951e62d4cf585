/*
 * Singleton that supplies a fixed log message about unlocking the config info lock.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
object ConfigLockUnlockLog : Function0<String> {
    override fun invoke(): String {
        return "Unlocking config info lock."
    }
}
