/*
 * Translates search screen actions into navigation. Tile actions carry a SearchDestination and are
 * routed by handleTileAction, mostly to the tile-based helpers with raw tile id strings.
 * Unique-model actions carry a NavigationTarget and are routed by handleRailAction, mostly to
 * unique-model helpers that receive the tile object itself. Actions-menu actions are copied into
 * route objects and pushed directly. Directly pushed routes use the fragment's own controller,
 * except Velletix Live, which both branches send through openTile on the host controller.
 */
package com.galratec.navigation.ui.navigator

import app.search.actionsmenu.TileActionsMenuRoute
import app.search.actionsmenu.SearchTileActionsMenuRoute
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import collectiondetail.CollectionDetailRoute
import com.galratec.navigation.ui.navigator.common.OpenChannelsScreen
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaUniqueModel
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPdpScreenViaUniqueModel
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaUniqueModel
import com.galratec.navigation.ui.navigator.common.OpenPlaylistScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenTrailerViaUniqueModel
import com.dortano.feature.search.ui.screens.search.NavigationTarget
import com.dortano.feature.search.ui.screens.search.SearchDestination
import com.dortano.feature.search.ui.screens.search.SearchScreenAction
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import velletix.VelletixLiveRoute
import app.catalog.model.Content
import app.bootstrap.navigateTo
import app.catalog.model.RailDefinition
import app.groupdetail.GroupDetailRoute
import com.galratec.navigation.ui.navigator.findNavController as findHostNavController
import tiles.extractProviderVariantId
import tiles.tileIdOf

/**
 * openPlaylistScreenViaTile and openChannelsScreen are used by both routers. Each other helper is
 * used by only one of them: the ...ViaTile helpers by handleTileAction and the ...ViaUniqueModel
 * helpers by handleRailAction.
 */
internal class SearchNavigator(
    private val fragment: Fragment,
    private val openPdpScreenViaTile: OpenPdpScreenViaTile,
    private val openPdpScreenViaUniqueModel: OpenPdpScreenViaUniqueModel,
    private val openChannelsScreen: OpenChannelsScreen,
    private val openPlaylistScreenViaTile: OpenPlaylistScreenViaTile,
    private val openPaywallScreenViaTile: OpenPaywallScreenViaTile,
    private val openPaywallScreenViaUniqueModel: OpenPaywallScreenViaUniqueModel,
    private val openPlayerScreenViaTile: OpenPlayerScreenViaTile,
    private val openPlayerScreenViaUniqueModel: OpenPlayerScreenViaUniqueModel,
    private val openTrailerViaUniqueModel: OpenTrailerViaUniqueModel,
) : NavigationHandler<SearchScreenAction> {

    /**
     * OpenTile and OpenTileFromUniqueModel unwrap their destination and go to the two destination
     * routers. The two actions-menu variants are mapped straight to menu routes.
     */
    override suspend fun handleNavigation(navigationIntent: SearchScreenAction) {
        when (navigationIntent) {
            is SearchScreenAction.OpenTile -> handleTileAction(navigationIntent.destination)
            is SearchScreenAction.OpenTileFromUniqueModel -> handleRailAction(navigationIntent.destination)
            is SearchScreenAction.ActionsMenu -> openPdpFromSearch(navigationIntent)
            is SearchScreenAction.ActionsMenuFromUniqueModel -> openChannelFromSearch(
                navigationIntent
            )
        }
    }

    /**
     * In this router, Channels and Velletix Live get null rail and page ids. Player and Trailer
     * pass the whole tile with a fixed PlaybackOrigin.Search.
     */
    private suspend fun handleRailAction(destination: NavigationTarget) {
        // GroupDetail passes pageId as both id and parentPageId. Paywall and ChannelPaywall turn
        // null segment lists into empty ones before calling the paywall helper. For VelletixLive,
        // a null provider variant id becomes an empty string because openTile takes a non-null
        // String.
        when (destination) {
            // ChannelsGuide has no payload and opens the channels main destination, the same call
            // the tile router makes. The Channels case below instead opens one service by
            // serviceKey.
            NavigationTarget.ChannelsGuide -> openChannels()
            is NavigationTarget.Channels -> openChannelsScreen.openChannelsScreen(
                serviceKey = destination.serviceKey,
                railId = null,
                pageId = null,
            )
            is NavigationTarget.CollectionDetail -> fragment.findNavController()
                .navigateTo(
                    CollectionDetailRoute(
                        id = destination.collectionId,
                        null,
                        null,
                        null,
                        showConnectedIcon = false
                    )
                )
            // The tile id is wrapped as a tile identifier and unwrapped again before navigating
            is NavigationTarget.VelletixLive -> openTile(
                tileId = Content.Id(destination.tile.tileIdOf()).value,
                providerVariantId = destination.tile.extractProviderVariantId() ?: "",
                railId = null,
                pageId = null,
            )
            is NavigationTarget.GroupDetail -> fragment.findNavController().navigateTo(
                GroupDetailRoute(
                    id = destination.pageId,
                    parentPageId = destination.pageId,
                    null,
                    null,
                    false,
                )
            )
            is NavigationTarget.Paywall -> openPaywallScreenViaUniqueModel.openPaywallForTile(
                tile = destination.tile,
                requiredContentSegments = destination.requiredContentSegments.orEmpty(),
                requiredAccountSegments = destination.requiredAccountSegments.orEmpty(),
            )
            is NavigationTarget.Pdp -> openPdpScreenViaUniqueModel(destination.tile)
            is NavigationTarget.Player -> openPlayerScreenViaUniqueModel.navigateToPlayer(
                destination.tile,
                PlaybackOrigin.Search,
            )
            is NavigationTarget.Playlist -> openPlaylistScreenViaTile(
                destination.id,
                null,
                null,
                null,
                null,
            )
            is NavigationTarget.Trailer -> openTrailerViaUniqueModel(
                destination.tile,
                PlaybackOrigin.Search,
            )
            is NavigationTarget.ChannelPaywall -> openPaywallScreenViaUniqueModel.openPaywallForService(
                serviceKey = destination.serviceKey,
                requiredContentSegments = destination.requiredContentSegments.orEmpty(),
                requiredAccountSegments = destination.requiredAccountSegments.orEmpty(),
            )
        }
    }

    /**
     * Opens the tile actions menu by copying every field of the ActionsMenu action into
     * TileActionsMenuRoute and unwrapping id wrappers to raw values. A null pageId stays null,
     * while railId and tileId must be present, and sourceScreen is reduced to its type.
     */
    private fun openPdpFromSearch(intent: SearchScreenAction.ActionsMenu) {
        fragment.findNavController().navigateTo(
            TileActionsMenuRoute(
                campaignTrackingId = intent.campaignTrackingId,
                sourceScreen = intent.sourceScreen.type,
                pageId = intent.pageId?.value,
                railId = intent.railId.value,
                railPosition = intent.railPosition,
                id = intent.tileId.value,
                tilePosition = intent.tilePosition,
                serviceKey = intent.serviceKey,
                typesUsed = intent.typesUsed,
                sponsor = intent.sponsor,
                styleMap = intent.styleMap,
            )
        )
    }

    /**
     * Builds the shorter actions-menu route for unique-model tiles. Only the tile id, the tile and
     * collection positions, serviceKey and contextMenuCtaSetKey are passed, so no rail, page,
     * sponsor or tracking data reaches that menu.
     */
    private fun openChannelFromSearch(intent: SearchScreenAction.ActionsMenuFromUniqueModel) {
        fragment.findNavController().navigateTo(
            SearchTileActionsMenuRoute(
                id = intent.tileId.value,
                tilePosition = intent.tilePosition,
                collectionPosition = intent.collectionPosition,
                serviceKey = intent.serviceKey,
                contextMenuCtaSetKey = intent.contextMenuCtaSetKey,
            )
        )
    }

    /**
     * This call is not suspending and takes no arguments. It is shared by the ChannelsGuide cases
     * of both routers.
     */
    private fun openChannels() = openChannelsScreen.navigateToMainDestination()

    /**
     * Opens channels for one service key. Rail and page ids are not taken from the destination and
     * are always null.
     */
    private suspend fun openChannelsFromTile(destination: SearchDestination.ChannelsDestination) =
        openChannelsScreen.openChannelsScreen(
            serviceKey = destination.serviceKey,
            railId = null,
            pageId = null,
        )

    /**
     * Pushes the collection detail route for the destination's collectionId on the fragment's
     * controller. It uses the same fixed arguments and showConnectedIcon false as the
     * NavigationTarget.CollectionDetail case.
     */
    private fun openPaywallFromTile(destination: SearchDestination.CollectionDetailDestination) =
        fragment.findNavController()
            .navigateTo(
                CollectionDetailRoute(
                    id = destination.collectionId,
                    null,
                    null,
                    null,
                    showConnectedIcon = false
                )
            )

    /**
     * Opens Velletix Live through openTile. Unlike the unique-model case, the tile destination
     * supplies its own provider variant id and rail id, so only the page id is null.
     */
    private fun openPlaylistFromTile(destination: SearchDestination.VelletixLiveDestination) =
        openTile(
            tileId = destination.tileId.value,
            providerVariantId = destination.providerVariantId,
            railId = destination.railId,
            pageId = null,
        )

    /**
     * Pushes GroupDetailRoute with the destination's pageId as both id and parentPageId, with
     * arguments identical to the NavigationTarget.GroupDetail case.
     */
    private fun openTrailerFromTile(destination: SearchDestination.GroupDetailDestination) =
        fragment.findNavController().navigateTo(
            GroupDetailRoute(
                id = destination.pageId,
                parentPageId = destination.pageId,
                null,
                null,
                false,
            )
        )

    /**
     * Sends each SearchDestination to one private helper. Helpers that call tile-based actions
     * pass destination.tile.id.value, the raw tile id string, rather than the tile object.
     */
    private suspend fun handleTileAction(destination: SearchDestination) {
        when (destination) {
            SearchDestination.ChannelsGuideDestination -> openChannels()
            is SearchDestination.ChannelsDestination -> openChannelsFromTile(destination)
            is SearchDestination.CollectionDetailDestination -> openPaywallFromTile(destination)
            is SearchDestination.VelletixLiveDestination -> openPlaylistFromTile(destination)
            is SearchDestination.GroupDetailDestination -> openTrailerFromTile(destination)
            is SearchDestination.PaywallDestination -> openPaywallFromUniqueModel(destination)
            is SearchDestination.PdpDestination -> openPdpFromUniqueModel(destination)
            is SearchDestination.PlayerDestination -> openPlayerFromTile(destination)
            is SearchDestination.PlaylistDestination -> openPlaylistFromUniqueModel(destination)
            is SearchDestination.TrailerDestination -> openPlayerFromUniqueModel(destination)
        }
    }

    /**
     * Calls the tile-based paywall helper with the raw tile id and the destination's serviceKey.
     * Null segment lists become empty, so the helper always receives lists.
     */
    private suspend fun openPaywallFromUniqueModel(destination: SearchDestination.PaywallDestination) =
        openPaywallScreenViaTile(
            tileId = destination.tile.id.value,
            requiredContentSegments = destination.requiredContentSegments.orEmpty(),
            requiredAccountSegments = destination.requiredAccountSegments.orEmpty(),
            serviceKey = destination.serviceKey,
        )

    /**
     * Opens the Pdp screen via the tile helper. A raw railId is wrapped with
     * RailDefinition.ContentId.create when present and stays null otherwise, and pageId is always
     * null.
     */
    private suspend fun openPdpFromUniqueModel(destination: SearchDestination.PdpDestination) =
        openPdpScreenViaTile.openPdpScreen(
            tileId = destination.tile.id.value,
            railId = destination.railId?.let(RailDefinition.ContentId::create),
            pageId = null,
        )

    /**
     * Plays the tile from search with no rail, page or provider variant and showTrailer false.
     * This call differs from the trailer helper below only in that flag.
     */
    private suspend fun openPlayerFromTile(destination: SearchDestination.PlayerDestination) =
        openPlayerScreenViaTile.openPlayerScreen(
            tileId = destination.tile.id.value,
            railId = null,
            pageId = null,
            openingFromCollection = false,
            providerVariantId = null,
            showTrailer = false,
            playbackOrigin = PlaybackOrigin.Search,
        )

    /**
     * Passes the playlist id followed by four null arguments, the same call the
     * NavigationTarget.Playlist case makes.
     */
    private suspend fun openPlaylistFromUniqueModel(destination: SearchDestination.PlaylistDestination) =
        openPlaylistScreenViaTile(destination.id, null, null, null, null)

    /**
     * Opens the trailer with the same openPlayerScreen call as PlayerDestination, but with
     * showTrailer true. It still goes through the tile-based player helper, not
     * openTrailerViaUniqueModel.
     */
    private suspend fun openPlayerFromUniqueModel(destination: SearchDestination.TrailerDestination) =
        openPlayerScreenViaTile.openPlayerScreen(
            tileId = destination.tile.id.value,
            railId = null,
            pageId = null,
            openingFromCollection = false,
            providerVariantId = null,
            playbackOrigin = PlaybackOrigin.Search,
            showTrailer = true,
        )

    /**
     * Velletix Live opens on the host navigation controller. The rail id is unwrapped to its raw
     * value, or null.
     */
    private fun openTile(tileId: String, providerVariantId: String, railId: RailDefinition.ContentId?, pageId: String?) {
        // Both Velletix Live paths end here, so VelletixLiveRoute arguments are built in this one
        // place. It is also the only route in this class pushed with navigate instead of
        // navigateTo.
        fragment.findHostNavController().navigate(
            VelletixLiveRoute(
                tileId = tileId,
                providerVariantId = providerVariantId,
                railId = railId?.value,
                pageId = pageId,
            )
        )
    }
}
