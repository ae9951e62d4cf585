package search

import com.newrelic.agent.android.instrumentation.Instrumented
import metrics.appstart.Trigger

/**
 * A tile on the search screen was tapped; the PDP load telemetry counts it as a PDP that may open.
 * Trigger with no payload, so one shared instance serves every click.
 */
@Instrumented
data object SearchTileClick : Trigger
