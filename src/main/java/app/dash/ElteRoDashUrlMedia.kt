/*
 * Holds an ad with its manifest URL and break id, labelled by guid and valued by the URL.
 */
package app.dash

import com.comcast.helio.ads.Ad
import com.newrelic.agent.android.instrumentation.Instrumented
import app.position.PositionSource

@Instrumented
data class ElteRoDashUrlMedia(
    val manifestUrl: String,
    val guid: String = "",
    val adBreakId: String,
    val ad: Ad
) : PositionSource {
    override val label: String
        get() = guid
    override val value: String = manifestUrl
}
