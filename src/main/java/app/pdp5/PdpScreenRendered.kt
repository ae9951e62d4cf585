/*
 * Trigger carrying two flags; as a data class, instances with equal flags compare equal.
 */
package app.pdp5

import com.newrelic.agent.android.instrumentation.Instrumented
import metrics.appstart.Trigger

@Instrumented
data class PdpScreenRendered(val isDataValid: Boolean, val areCtasDrawn: Boolean) : Trigger
