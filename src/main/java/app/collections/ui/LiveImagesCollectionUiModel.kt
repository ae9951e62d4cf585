/*
 * Models a collection of image tiles under the shared CollectionItemUiModel contract, adding an
 * optional title and rail icon URL.
 */
package app.collections.ui

import app.collections.ui.CollectionMeta.AtomId
import app.collections.ui.CollectionMeta.Id as CollectionId
import app.collections.ui.CollectionMeta.LinkKind
import app.collections.ui.CollectionMeta.Template2
import com.dortano.core.lazyload.LazyItemList
import app.tiles3.ImageTileUiModel

/**
 * The generated equals, hashCode and copy include all nine constructor properties, tiles among
 * them.
 */
data class LiveImagesCollectionUiModel(
    override val id: CollectionId,
    override val atomId: AtomId,
    override val template: Template2?,
    override val linkId: LinkKind?,
    override val renderHint: RenderHint?,
    override val sponsor: CuratedSponsorUiModel?,
    override val tiles: LazyItemList<ImageTileUiModel>,
    val title: String?,
    val railIconUrl: String?,
) : CollectionItemUiModel
