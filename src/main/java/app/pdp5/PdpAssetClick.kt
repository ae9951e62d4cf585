/*
 * Stateless singleton Trigger; as a data object, its equality and toString depend only on its
 * type.
 */
package app.pdp5

import com.newrelic.agent.android.instrumentation.Instrumented
import metrics.appstart.Trigger

@Instrumented
data object PdpAssetClick : Trigger
