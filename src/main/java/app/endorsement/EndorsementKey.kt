/*
 * Wraps the string key that begins an endorsement header entry.
 */
package app.endorsement

import annotations.Marker
import com.newrelic.agent.android.instrumentation.Instrumented

@JvmInline
@Marker
@Instrumented
value class EndorsementKey(val value: String)
