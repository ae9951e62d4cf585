/*
 * Warms the browse page cache by picking a root node id for the current persona and running the
 * tile use case on it. Kid personas take the kids browse node id; all other personas, including
 * null, take the node id of the first tab in the browse menu. If no id is found, nothing is
 * fetched. The work runs on the main dispatcher.
 */
package com.dortano.feature.bootstrap.tasks.prefetch

import app.catalog.model.ContentItem
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase
import com.dortano.feature.browse.usecase.GetTileUseCase2
import com.dortano.feature.browse.usecase.GetKidsBrowseNodeIdUseCase
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import app.profile.settings.Persona

internal class WarmupBrowseCacheTask(
    private val dispatcherProvider: DispatcherProvider,
    private val getCachedPageUseCase: GetTileUseCase2,
    private val getBrowseMenuUseCase: GetPlaylistsUseCase,
    private val getKidsBrowseNodeIdUseCase: GetKidsBrowseNodeIdUseCase,
) : PrefetchTask {

    /**
     * Takes the first menu emission, then its first tab; an empty flow or an empty tab list yields
     * null.
     */
    private suspend fun getAdultNodeId(): String? {
        val firstTab = getBrowseMenuUseCase.invoke().firstOrNull()
            ?.firstOrNull()
        return firstTab?.nodeId?.value
    }

    private suspend fun getKidsNodeId(): String? = getKidsBrowseNodeIdUseCase.invoke().firstOrNull()

    private suspend fun resolveNodeId(currentPersona: Persona?): String? =
        if (currentPersona.isKidPersona()) getKidsNodeId() else getAdultNodeId()

    /**
     * A null persona counts as not a kid, so it falls through to the adult node.
     */
    private fun Persona?.isKidPersona(): Boolean = this?.type == Persona.PersonaType.Kid

    private suspend fun warmupBrowse(currentPersona: Persona?) {
        // A missing id skips warmup silently rather than failing the prefetch.
        val nodeId = resolveNodeId(currentPersona) ?: return
        val params = GetTileUseCase2.Params(
            ContentItem.Id(ContentItem.Id.validate(nodeId)),
        )
        getCachedPageUseCase.execute(params)
    }

    override suspend fun prefetch(currentPersona: Persona?) = withContext(dispatcherProvider.main()) {
        warmupBrowse(currentPersona)
    }
}
