/*
 * Models a collection of WelraRo tiles under the shared CollectionItemUiModel contract, adding an
 * optional title and ScheduleInfo.
 */
package app.collections.ui

import app.collections.ui.CollectionMeta.AtomId
import app.collections.ui.CollectionMeta.Id as CollectionId
import app.collections.ui.CollectionMeta.LinkKind
import app.collections.ui.CollectionMeta.Template2
import com.dortano.core.lazyload.LazyItemList
import app.tiles3.WelraRoTileUiModel

/**
 * Unlike the image and numbered collection models, it carries schedule info instead of rail icon
 * URLs, and both extras may be null.
 */
data class WelraRoCollectionUiModel(
    override val id: CollectionId,
    override val atomId: AtomId,
    override val template: Template2?,
    override val linkId: LinkKind?,
    override val renderHint: RenderHint?,
    override val sponsor: CuratedSponsorUiModel?,
    override val tiles: LazyItemList<WelraRoTileUiModel>,
    val title: String?,
    val scheduleInfo: ScheduleInfo?,
) : CollectionItemUiModel
