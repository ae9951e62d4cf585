/*
 * Describes a standard collection rail. It combines the shared collection metadata and sponsor
 * with lazily loaded tiles, a title and view-all flag, sponsor metadata for the tile area, and
 * schedule info. It also lists the content and account segments the rail requires, plus an
 * optional promotion campaign and rail icon.
 */
package app.collections.ui

import app.collections.ui.CollectionMeta.AtomId
import app.collections.ui.CollectionMeta.Id
import app.collections.ui.CollectionMeta.LinkKind
import app.collections.ui.CollectionMeta.Sponsor
import app.collections.ui.CollectionMeta.Template2
import app.tiles3.OnPlatformPromotionAdUiModel
import app.tiles3.TileUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItemList

/**
 * Tiles are narrowed to TileUiModel, so callers get plain tiles where the interface only promises
 * TrackableItem.
 */
@Instrumented
data class CollectionUiModel(
    override val id: Id,
    override val atomId: AtomId,
    override val template: Template2?,
    override val linkId: LinkKind?,
    override val renderHint: RenderHint?,
    override val sponsor: CuratedSponsorUiModel?,
    override val tiles: LazyItemList<TileUiModel>,
    val title: String?,
    val showViewAll: Boolean,
    val tileMetadataArea: Sponsor,
    val scheduleInfo: ScheduleInfo?,
    val requiredContentSegments: List<String>?,
    val requiredAccountSegments: List<String>?,
    val assetCampaign: OnPlatformPromotionAdUiModel?,
    val railIconUrl: String?,
) : CollectionItemUiModel
