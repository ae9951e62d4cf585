/*
 * Immutable tile data that adds an optional title, an eyebrow label key and a more-options flag to
 * the tracked id and background image.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CollectionHubTileUiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val eyebrowLabelKey: String?,
    val moreOptions: Boolean,
) : TileUiModel
