/*
 * Carries a trailer tile's TileUiModel id, tracking metadata and background image, plus an
 * optional title and category.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TrailerTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    val title: String?,
    val category: String?,
) : TileUiModel
