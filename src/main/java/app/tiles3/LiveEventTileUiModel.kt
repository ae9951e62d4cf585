/*
 * Defines the shared contract for live event tiles: a trackable item with an optional CTA and
 * title, trailer and more-options flags, and background images per size.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface LiveEventTileUiModel : TrackableItem {
  val cta: CollectionsCtaSetUiModel?
  val backgroundImageUrl: BackgroundImages
  val hasTrailer: Boolean
  val title: String?
  val moreOptions: Boolean

  /**
   * Either the compact or medium image may be absent, but fallbacks is non-null and holds one list
   * of strings for each of the two sizes.
   */
  @Instrumented
  data class BackgroundImages(
    val compact: BackgroundImageUrl?,
    val medium: BackgroundImageUrl?,
    val fallbacks: Fallbacks,
  ) {
    @Instrumented
    data class BackgroundImageUrl(
      val url: String?,
      val typesUsed: List<String>?
    )

    @Instrumented
    data class Fallbacks(
      val compact: List<String>,
      val medium: List<String>,
    )
  }

  @Instrumented
  data class AdditionalMetadata(
    val contextualMetadata: AdditionalMetadataUiModel?,
    val drareLiaMetadata: DrareLiaUiModel?,
  )
}
