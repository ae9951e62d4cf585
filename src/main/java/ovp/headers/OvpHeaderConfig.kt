/*
 * Holds optional request settings and copies them into a caller's mutable header map as x-skyott
 * headers. Passed-through headers are filtered first, and then each setting is written only when
 * set, so unset values leave the map as it was.
 */
package ovp.headers

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.PlaybackTrigger

@Instrumented
data class OvpHeaderConfig(
    val isPinOverride: Boolean? = null,
    val coppaApplies: Boolean? = null,
    val isPrefetch: Boolean? = null,
    val journeyContext: PlaybackTrigger? = null,
    val language: String? = null,
    val activeTerritory: String? = null,
    val metadataToken: String? = null,
    val hardware: String? = null,
    val headers: Map<String, String>? = emptyMap(),
) {
    fun putHeaders(destination: MutableMap<String, String>) {
        // Only the A/B and capabilities-override headers survive filterHeaders; a null headers map
        // adds nothing, and an empty one adds nothing either.
        val filteredHeaders = headers.filterHeaders()
        filteredHeaders?.forEach { (key, value) ->
            destination[key] = value
        }
        // Boolean settings are written only when they are exactly true, so both null and false
        // omit the header; the value written is the string "true".
        if (isPinOverride == true) {
            destination["x-skyott-pinoverride"] = true.toString()
        }
        if (coppaApplies == true) {
            destination["x-skyott-coppa"] = true.toString()
        }
        if (isPrefetch == true) {
            destination["x-skyott-preplayout"] = true.toString()
        }
        // The header value is journeyContext.toString(), so it depends on how PlaybackTrigger
        // prints.
        if (journeyContext != null) {
            destination["x-skyott-journeyContext"] = journeyContext.toString()
        }
        if (language != null) {
            destination["x-skyott-language"] = language
        }
        if (activeTerritory != null) {
            destination["x-skyott-activeterritory"] = activeTerritory
        }
        if (hardware != null) {
            destination["x-skyott-hardware"] = hardware
        }
        if (metadataToken != null) {
            destination["x-skyott-metadatatoken"] = metadataToken
        }
    }
}
