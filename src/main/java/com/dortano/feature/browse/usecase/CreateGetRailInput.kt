/*
 * Builds the GetRailInput for one rail. It reads the rail from the repository and, when a tile id
 * is given, the cached tile, then picks the action URL, with the tile's links taking precedence
 * over the rail's. Results from three account segment use cases are packed with the caller's
 * layout mode and expanded tile count.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Actions
import app.catalog.model.RailDefinition
import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.BrowseLayout
import com.dortano.feature.browse.GetRailInput
import com.dortano.feature.browse.repository.RailRepository
import kotlinx.coroutines.flow.first

@Instrumented
class CreateGetRailInput(
    private val repository: RailRepository,
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
    private val getCachedTileUseCase: GetItemUseCase,
) {
    suspend operator fun invoke(
        railId: RailDefinition.ContentId,
        tileId: Content.Id?,
        pageId: String?,
        railMode: BrowseLayout = BrowseLayout.Grid,
        action: Actions.ActionType,
        expandedTileCount: Int?,
    ): GetRailInput {

        // Only the first emission of the observed rail is taken, so this suspends until one value
        // arrives and then stops collecting. A null rail leaves linkId and the rail fallback URL
        // null.
        val rail = repository.observeRailById(railId, pageId).first().getOrNull()
        // With no tileId the tile stays null, so the URL comes only from the rail's actions.
        val tile = tileId?.let { id -> getCachedTileUseCase.execute(GetItemUseCase.Params(id))?.getOrNull() }

        // For Expand, a tile with an expand link wins. If the tile or its link is null, the rail's
        // expand link is used, and otherwise url is null.
        val url = when (action) {
            Actions.ActionType.Open -> tile?.metadata?.actions?.open ?: rail?.metadata?.actions?.open
            Actions.ActionType.Expand -> tile?.metadata?.actions?.expand ?: rail?.metadata?.actions?.expand
        }

        return GetRailInput(
            id = railId,
            discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase.execute(),
            playOutContentSegments = getPlayOutContentSegmentsUseCase.execute(),
            accountSegments = getAccountSegmentsUseCase.execute(),
            linkId = rail?.linkId,
            url = url,
            railMode = railMode,
            expandedTileCount = expandedTileCount,
        )
    }
}
