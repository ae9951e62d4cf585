/*
 * Holds one showcase rail for the UI, made of the shared CollectionMeta fields, the sponsor and a
 * lazily loaded list of showcase tiles.
 */
package app.collections.ui

import com.dortano.core.lazyload.LazyItemList
import app.tiles3.ShowcaseTileUiModel

/**
 * Unlike the carousel model, its tiles are ShowcaseTileUiModel and its only extra field is an
 * optional title.
 */
internal data class ShowcaseCollectionUiModel(
    override val id: CollectionMeta.Id,
    override val atomId: CollectionMeta.AtomId,
    override val template: CollectionMeta.Template2?,
    override val linkId: CollectionMeta.LinkKind?,
    override val renderHint: RenderHintUiModel?,
    override val sponsor: CuratedSponsorUiModel?,

    override val tiles: LazyItemList<ShowcaseTileUiModel>,
    val title: String?,
) : CollectionItemUiModel

/** Callers write this type as ShowcaseCollection. */
internal typealias ShowcaseCollection = ShowcaseCollectionUiModel
