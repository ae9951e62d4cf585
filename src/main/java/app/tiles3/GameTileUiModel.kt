/*
 * Holds a game tile's tracking identity and metadata, its background image URL and an optional
 * title.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class GameTileUiModel(
  override val id: TrackableItem.Id,
  override val trackingMetadata: TrackableItem.TrackingMetadata,
  val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
  val title: String?,
): TrackableItem
