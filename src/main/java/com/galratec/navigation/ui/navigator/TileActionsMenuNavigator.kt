package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.catalog.model.ContentItem
import com.dortano.feature.actionsmenu.ActionsMenuNavigationIntent
import com.dortano.feature.actionsmenu.TileActionsMenuAction
import com.dortano.ui.arch.NavigationHandler
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile

/**
 * The tile actions menu's navigator (TileActionsMenuFragment): back closes the menu; a collection
 * or a group is handed to the screen that opened the menu as its navigation result
 * ("ActionsMenuNavigation", which the browse page observes); the other targets open through the
 * tile openers the browse and collection navigators use. The menu gives an empty page id when it
 * was opened outside a page: that is no page here.
 */
internal class TileActionsMenuNavigator(
    private val fragment: Fragment,
    private val openChannelsScreen: OpenChannelsScreen,
    private val openPdpScreen: OpenPdpScreenViaTile,
    private val openPlaylistScreenViaTile: OpenPlaylistScreenViaTile,
    private val openPlayerScreenViaTile: OpenPlayerScreenViaTile,
    private val openPaywallScreen: OpenPaywallScreenViaTile,
) : NavigationHandler<TileActionsMenuAction> {

    override suspend fun handleNavigation(navigationIntent: TileActionsMenuAction) {
        when (navigationIntent) {
            TileActionsMenuAction.NavigateBack -> fragment.findNavController().popBackStack()
            TileActionsMenuAction.Channels -> openChannelsScreen.navigateToMainDestination()
            is TileActionsMenuAction.PlayChannel -> openChannelsScreen.openChannelsScreen(
                navigationIntent.serviceKey, navigationIntent.railId, navigationIntent.pageId.orNone(),
            )
            is TileActionsMenuAction.OpenCollections -> sendResult(
                ActionsMenuNavigationIntent.OpenCollections(
                    navigationIntent.collectionId.value, navigationIntent.pageId.orNone(),
                    navigationIntent.tileId?.value, navigationIntent.parentCollectionId?.value,
                ),
            )
            is TileActionsMenuAction.OpenGroup -> sendResult(
                ActionsMenuNavigationIntent.OpenGroup(
                    navigationIntent.groupId.value, navigationIntent.parentPageId.orNone(),
                    navigationIntent.tileId?.value, navigationIntent.parentCollectionId?.value,
                ),
            )
            is TileActionsMenuAction.OpenPlaylist -> openPlaylistScreenViaTile(
                navigationIntent.atomId.value, navigationIntent.tileId.value, navigationIntent.railId,
                navigationIntent.pageId.orNone(), null,
            )
            is TileActionsMenuAction.OpenPdp -> openPdpScreen.openPdpScreenForTile(
                navigationIntent.tileId.value, navigationIntent.railId, navigationIntent.pageId.orNone(),
            )
            is TileActionsMenuAction.OpenPaywall -> openPaywallScreen(
                navigationIntent.tileId.value, navigationIntent.requiredContentSegments.orEmpty(),
                navigationIntent.requiredAccountSegments.orEmpty(), navigationIntent.serviceKey,
            )
            is TileActionsMenuAction.OpenPlayer -> openPlayerScreenViaTile.openPlayerScreen(
                navigationIntent.tileId.value, navigationIntent.railId, navigationIntent.pageId.orNone(),
                false, navigationIntent.providerVariantId, navigationIntent.showTrailer,
            )
        }
    }

    /** The result the opening screen observes (ActionsMenuFragmentNavigationImpl); the menu closes. */
    private fun sendResult(intent: ActionsMenuNavigationIntent) {
        fragment.parentFragmentManager.setFragmentResult("ActionsMenuNavigation", intent.toBundle())
        fragment.findNavController().popBackStack()
    }

    private fun ContentItem.Id?.orNone(): String? = this?.value?.ifEmpty { null }
}
