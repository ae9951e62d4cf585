/*
 * Represents a games collection rail. It carries the shared collection metadata and sponsor,
 * lazily loaded game tiles, and only a title and rail icon beyond that.
 */
package app.collections.ui

import app.collections.ui.CollectionMeta.AtomId
import app.collections.ui.CollectionMeta.Id
import app.collections.ui.CollectionMeta.LinkKind
import app.collections.ui.CollectionMeta.Template2
import app.tiles3.GameTileUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItemList

/**
 * Unlike CollectionUiModel it has no view-all flag, segments or schedule, and its tiles are typed
 * as GameTileUiModel.
 */
@Instrumented
data class GamesCollectionUiModel(
    override val id: Id,
    override val atomId: AtomId,
    override val template: Template2?,
    override val linkId: LinkKind?,
    override val renderHint: RenderHint?,
    override val sponsor: CuratedSponsorUiModel?,
    override val tiles: LazyItemList<GameTileUiModel>,
    val title: String?,
    val railIconUrl: String?,
) : CollectionItemUiModel
