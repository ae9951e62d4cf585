/*
 * Models a collection of numbered tiles under the CollectionItemUiModel contract, adding a title,
 * rail icon and theme URLs, a maxItems count and a Sponsor value for the tile metadata area.
 */
package app.collections.ui

import app.collections.ui.CollectionMeta.Sponsor
import app.collections.ui.CollectionMeta.AtomId
import app.collections.ui.CollectionMeta.Id as CollectionId
import app.collections.ui.CollectionMeta.LinkKind
import app.collections.ui.CollectionMeta.Template2
import com.dortano.core.lazyload.LazyItemList
import app.tiles3.NumberedTileUiModel

/**
 * Nothing here checks maxItems against the number of tiles.
 */
data class NumberedCollectionUiModel(
    override val id: CollectionId,
    override val atomId: AtomId,
    override val template: Template2?,
    override val linkId: LinkKind?,
    override val renderHint: RenderHint?,
    override val sponsor: CuratedSponsorUiModel?,
    override val tiles: LazyItemList<NumberedTileUiModel>,
    val title: String?,
    val maxItems: Int,
    val railIconUrl: String?,
    val railThemeUrl: String?,
    val tileMetadataArea: Sponsor,
) : CollectionItemUiModel
