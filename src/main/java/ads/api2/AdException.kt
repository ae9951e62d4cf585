/*
 * Unchecked exception that carries only a message.
 */
package ads.api2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AdException(message: String) : RuntimeException(message)
