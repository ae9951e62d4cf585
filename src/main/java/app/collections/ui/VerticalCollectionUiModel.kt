/*
 * Holds the UI state for one vertical collection rail: the shared collection fields plus an
 * optional title and rail icon URL, with tiles held in a lazy list.
 */
package app.collections.ui

import app.tiles3.ShowcaseTileUiModel2
import com.dortano.core.lazyload.LazyItemList

internal data class VerticalCollectionUiModel(
    override val id: CollectionMeta.Id,
    override val atomId: CollectionMeta.AtomId,
    override val template: CollectionMeta.Template2?,
    override val linkId: CollectionMeta.LinkKind?,
    override val renderHint: RenderHint?,
    override val sponsor: CuratedSponsorUiModel?,
    override val tiles: LazyItemList<ShowcaseTileUiModel2>,
    val title: String?,
    val railIconUrl: String?
) : CollectionItemUiModel {
    /**
     * Exposes linkId under a second name; both always return the same value.
     */
    val linkKind: CollectionMeta.LinkKind?
        get() = linkId
}
