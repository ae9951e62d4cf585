/*
 * Common base type for every sample a HealthCollector returns.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
abstract class HealthData
