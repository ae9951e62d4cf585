/*
 * Holds one showcase carousel rail for the UI. It has the shared CollectionMeta fields and
 * sponsor, a lazily loaded list of live event tiles, and optional brand images and a brand
 * animation flag.
 */
package app.collections.ui

import com.dortano.core.lazyload.LazyItemList
import app.tiles3.LiveEventTileUiModel

/**
 * The brand animation flag is a nullable Boolean, so null is a third state that is distinct from
 * false.
 */
internal data class ShowcaseCarouselCollectionUiModel(
    override val id: CollectionMeta.Id,
    override val atomId: CollectionMeta.AtomId,
    override val template: CollectionMeta.Template2?,
    override val linkId: CollectionMeta.LinkKind?,
    override val renderHint: RenderHintUiModel?,
    override val sponsor: CuratedSponsorUiModel?,

    override val tiles: LazyItemList<LiveEventTileUiModel>,
    val brandImageBackgroundUrl: String?,
    val brandImageBackground34Url: String?,
    val brandImageLogoUrl: String?,
    val shouldShowBrandAnimation: Boolean?,
) : CollectionItemUiModel

/** Callers write this type as ShowcaseCarouselCollection. */
internal typealias ShowcaseCarouselCollection = ShowcaseCarouselCollectionUiModel
