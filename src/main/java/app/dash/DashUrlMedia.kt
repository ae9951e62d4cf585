/*
 * Exposes a DASH manifest URL as a PositionSource: value is fixed to manifestUrl at construction,
 * while label returns guid.
 */
package app.dash

import app.position.PositionSource
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class DashUrlMedia(
    private val manifestUrl: String,
    private val guid: String = "",
) : PositionSource {
    public override val label: String
        get() = guid
    public override val value: String = manifestUrl
}
