/*
 * Sealed tile root: every implementation must share this module and package, and each one exposes
 * a background image.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed interface TileUiModel : TrackableItem {
    val backgroundImageUrl: BackgroundImageUrl

    /**
     * A null url with no fallbacks leaves no image URL to load.
     */
    @Instrumented
    data class BackgroundImageUrl(val url: String?, val fallbackUrls: List<String> = emptyList())
}
