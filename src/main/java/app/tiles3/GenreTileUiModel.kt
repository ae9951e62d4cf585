/*
 * Immutable tile state that carries tracking identity through TrackableItem, plus a nullable title
 * and icon URL and a live flag.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class GenreTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    val backgroundImageUrl: BackgroundImageUrl,
    val title: String?,
    val iconImageUrl: String?,
    val isLive: Boolean,
) : TrackableItem {

    /**
     * Both URLs are nullable, so either the focused or the unfocused image may be absent.
     */
    @Instrumented
    data class BackgroundImageUrl(
        val unfocused: String?,
        val focused: String?,
    )
}
