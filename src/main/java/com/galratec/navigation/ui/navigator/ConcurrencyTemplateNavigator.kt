/*
 * Handles ConcurrencyNavigation intents from the concurrency template screen: closing, playing the
 * asset again, or opening the add-on picker to upgrade. Closing and replaying both mark the
 * previous back stack entry with an isComingFromTemplate flag before leaving. Replay then converts
 * the chosen item into VideoMetaData and hands it to the player helper.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import app.bootstrap.popBackStackOrFinish
import app.ixvirix.AddOnPanelRoute
import com.galratec.feature.concurrencytemplate.ui.ConcurrencyNavigation
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData
import com.selnelix.domain.common.Transformer
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.player.model.VideoMetaData
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import com.dortano.ui.arch.NavigationHandler

internal class ConcurrencyTemplateNavigator(
    private val fragment: Fragment,
    private val openPlayerWithVideoMetaData: OpenPlayerWithVideoMetaData,
    private val anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>
) : NavigationHandler<ConcurrencyNavigation> {

    // Upcoming items play their trailer when one is available.
    private fun resolvePlaybackItem(itemBasicDetails: ItemBasicDetails): ItemBasicDetails {
        val trailerItem = itemBasicDetails.itemTrailerItem
        return if (trailerItem != null && itemBasicDetails.isUpcoming) {
            trailerItem
        } else {
            itemBasicDetails
        }
    }

    private fun finishWithTemplateFlag() {
        // The flag is written to the entry below before popping, because after the pop that entry
        // is no longer the previous one; with no previous entry nothing is written.
        fragment.findNavController()
            .previousBackStackEntry
            ?.savedStateHandle
            ?.set("isComingFromTemplate", true)

        fragment.popBackStackOrFinish()
    }

    private fun openAddOnPicker(allowDowngrade: Boolean) {
        fragment.findNavController().navigateTo(
            AddOnPanelRoute(
                true,
                addOnPanelType = AddOnPanelType.AddOnPickerPanel,
                postPurchaseDestination = PostPurchaseDestination.Close,
                requiredAccountSegments = null,
                requiredContentSegments = null,
                allowDowngrade = allowDowngrade
            )
        )
    }

    override suspend fun handleNavigation(navigationIntent: ConcurrencyNavigation) = when (navigationIntent) {
        ConcurrencyNavigation.Close,
        ConcurrencyNavigation.Quit -> finishWithTemplateFlag()
        is ConcurrencyNavigation.PlayAgain -> {
            // Leaves the template first, then starts playback of the trailer or of the item
            // itself.
            finishWithTemplateFlag()
            openPlayerWithVideoMetaData(
                anyAssetToVideoMetaDataConverter.transform(resolvePlaybackItem(navigationIntent.asset)),
                navigationIntent.playbackOrigin
            )
            // Makes this branch yield Unit, like the others.
            Unit
        }
        // Upgrade opens the picker with downgrades disallowed, and the panel closes after
        // purchase.
        ConcurrencyNavigation.Upgrade -> openAddOnPicker(false)
    }
}
