package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Tile model for a game; the title may be null.
 */
@Instrumented
internal data class GameTileUiModel(
  override val id: Id,
  override val trackingMetadata: TrackingMetadata,
  val backgroundImageUrl: BackgroundImage,
  val title: String?,
): TrackableItem
