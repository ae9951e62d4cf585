/*
 * Singleton that supplies a fixed message saying push clicks with a null intent are not logged.
 */
package app

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.jvm.functions.Function0

@Instrumented
object PushClickNullIntentLog : Function0<String> {
    override fun invoke(): String {
        return "Cannot logPushNotificationOpened with null intent. Not logging push click."
    }
}
