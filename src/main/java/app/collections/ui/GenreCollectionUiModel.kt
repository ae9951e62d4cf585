/*
 * Represents a genre collection rail with lazily loaded genre tiles, the shared metadata and
 * sponsor, a view-all flag, a short description and a rail icon.
 */
package app.collections.ui

import app.collections.ui.CollectionMeta.AtomId
import app.collections.ui.CollectionMeta.Id
import app.collections.ui.CollectionMeta.LinkKind
import app.collections.ui.CollectionMeta.Template2
import app.tiles3.GenreTileUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItemList

/**
 * connectUnfocusUrl and connectFocusUrl are separate nullable strings, so either one can be absent
 * without the other.
 */
@Instrumented
data class GenreCollectionUiModel(
    override val id: Id,
    override val atomId: AtomId,
    override val template: Template2?,
    override val linkId: LinkKind?,
    override val renderHint: RenderHint?,
    override val sponsor: CuratedSponsorUiModel?,
    override val tiles: LazyItemList<GenreTileUiModel>,
    val title: String?,
    val showViewAll: Boolean,
    val connectUnfocusUrl: String?,
    val connectFocusUrl: String?,
    val shortDescription: String?,
    val railIconUrl: String?,
) : CollectionItemUiModel
