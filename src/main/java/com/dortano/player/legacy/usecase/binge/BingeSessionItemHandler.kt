/*
 * Copies the ids of each binged session item into the shared SelectionState. If both selectedId
 * and title then hold data, selectedIndex goes up by one. Otherwise the state is reset.
 */
package com.dortano.player.legacy.usecase.binge

import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.repository.SelectionState

class BingeSessionItemHandler(private val bingeRepository: SelectionState) :
    BingedSessionItemListener {

    private fun hasBingeData() =
        bingeRepository.selectedId.isNotNullOrEmpty() && bingeRepository.title.isNotNullOrEmpty()

    private fun saveSessionItemIds(sessionItem: CoreSessionItem) {
        // Raw items write nothing, so the check in onBinged then sees whatever selectedId and
        // title the state already held.
        when (sessionItem) {
            is CoreSessionItem.CoreDownloadSessionItem -> {
                bingeRepository.selectedId = sessionItem.contentId
                bingeRepository.title = sessionItem.providerVariantId
            }
            is CoreSessionItem.CoreOvpSessionItem -> {
                bingeRepository.selectedId = sessionItem.assetId
                bingeRepository.title = sessionItem.providerVariantId
            }
            is CoreSessionItem.CoreRawSessionItem -> {
                /* not handled */
            }
        }
    }

    override fun onBinged(bingedSessionItem: CoreSessionItem) {
        saveSessionItemIds(bingedSessionItem)

        // The check runs after the write, so it judges the new item's ids. For example, a
        // selectedIndex of 2 becomes 3. If either field fails the check, reset() is called and no
        // increment happens.
        if (hasBingeData()) {
            bingeRepository.selectedIndex = bingeRepository.selectedIndex + 1
        } else
            bingeRepository.reset()
    }
}
