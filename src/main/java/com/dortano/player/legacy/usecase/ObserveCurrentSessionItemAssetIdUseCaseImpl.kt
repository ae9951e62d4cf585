/*
 * Turns the repository's current-item flow into a flow of the item's identifier, choosing the
 * field by item subtype.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.usecase.GetPlayerIdUseCase
import kotlinx.coroutines.flow.map

@Instrumented
class ObserveCurrentSessionItemAssetIdUseCaseImpl(
    private val coreSessionItemRepository: CoreSessionItemRepository,
) : GetPlayerIdUseCase {
    override fun invoke() =
        coreSessionItemRepository.getCurrentItemFlow()
            .map {
                // OVP items give assetId and download items give contentId. A null item or any
                // other subtype maps to null, so collectors must handle null.
                when (it) {
                    is CoreSessionItem.CoreOvpSessionItem -> it.assetId
                    is CoreSessionItem.CoreDownloadSessionItem -> it.contentId
                    else -> null
                }
            }
}
