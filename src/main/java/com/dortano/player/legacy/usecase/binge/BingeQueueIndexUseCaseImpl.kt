/*
 * Returns the queued binge index held in the selection state, resetting that state first when it
 * does not belong to the given session item.
 */
package com.dortano.player.legacy.usecase.binge

import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.repository.SelectionState

/**
 * Implementation of [BingeQueueIndexUseCase].
 *
 * @property bingeRepository is the [SelectionState]
 */
class BingeQueueIndexUseCaseImpl(
    private val bingeRepository: SelectionState,
) : BingeQueueIndexUseCase {

    /**
     * OVP items match on assetId and download items on contentId, both also on providerVariantId,
     * while raw items never match and so always cause a reset.
     */
    private fun CoreSessionItem.matchesSessionItem(assetId: String?, providerVariantId: String?): Boolean =
        when (this) {
            is CoreSessionItem.CoreOvpSessionItem -> assetId == this.assetId && providerVariantId == this.providerVariantId

            is CoreSessionItem.CoreDownloadSessionItem -> assetId == this.contentId && providerVariantId == this.providerVariantId

            is CoreSessionItem.CoreRawSessionItem -> false
        }

    override fun invoke(coreSessionItem: CoreSessionItem): Int {
        // Get the asset id and provider variant id from the binge repository
        val assetId = bingeRepository.selectedId
        // The selection state's title is the value compared against providerVariantId.
        val providerVariantId = bingeRepository.title

        if (!coreSessionItem.matchesSessionItem(assetId, providerVariantId)) {
            // The reset runs before the index is read, so the returned index reflects the state
            // after the reset.
            bingeRepository.reset()
        }

        return bingeRepository.selectedIndex
    }
}
