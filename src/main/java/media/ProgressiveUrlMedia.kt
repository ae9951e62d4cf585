/*
 * Exposes a manifest URL and an optional guid as a PositionSource, with the URL as its value and
 * the guid as its label.
 */
package media

import app.position.PositionSource
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class ProgressiveUrlMedia(
    public  val manifestUrl: String,
    public val guid: String = ""
) : PositionSource {

    override val value: String = manifestUrl

    override val label: String
        get() = guid

}
