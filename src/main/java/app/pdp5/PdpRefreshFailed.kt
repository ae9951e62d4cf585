/*
 * Stateless singleton Trigger; every use refers to the one shared instance.
 */
package app.pdp5

import com.newrelic.agent.android.instrumentation.Instrumented
import metrics.appstart.Trigger

@Instrumented
data object PdpRefreshFailed : Trigger
