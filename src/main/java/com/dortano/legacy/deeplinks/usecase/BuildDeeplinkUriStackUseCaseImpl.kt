/*
 * Turns an ordered list of navigation destinations into deeplink URIs, one for each destination
 * and in the same order. invoke walks params.directions and sends each destination type to a
 * matching resolver call. Home-group, programme and series destinations go through private
 * helpers, which first look up extra data before asking the resolver: the current persona and
 * browse menu, a legacy asset found by provider variant id, or a free-episodes series model. The
 * full directions list is passed down to series handling, so an episode can see whether a Playout
 * destination appears anywhere in the same stack. The class keeps no state of its own between
 * calls.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase
import com.dortano.feature.browse.usecase.GetRailSnapshotFlow
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.legacy.collectionadapter.usecase.GetLegacyAssetByProviderVariantIdUseCase
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider
import deeplink2.DeeplinkUriResolver
import kotlinx.coroutines.flow.firstOrNull
import menu.DeeplinkMenuItem
import myTv.MyTvItem
import app.navigation5.Destination
import pdp.series.Episode
import pdp.series.Recommendation
import pdp.series.Series
import pdp.series.SeriesItem
import pdp.series.Shortform
import app.profile.settings.Persona

internal class BuildDeeplinkUriStackUseCaseImpl(
    private val deeplinkUriProvider: DeeplinkUriResolver,
    private val getLegacyAssetByProviderVariantIdUseCase: GetLegacyAssetByProviderVariantIdUseCase,
    private val getSeriesUiModelsUseCase: SeriesFreeEpisodesProvider,
    private val getBrowseMenuUseCase: GetPlaylistsUseCase,
    private val getKidsBrowseMenuItem: GetRailSnapshotFlow,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : DeeplinkUriUseCase {

    // Kid personas only have a single browse menu item; others search the full browse menu.
    private suspend fun getMenuItemToSelect(groupId: String): DeeplinkMenuItem? {
        // A null persona counts as non-kid and takes the full-menu branch. Only the first emission
        // of either flow is read. The result is null when that flow completes empty or when no
        // item's id equals groupId.
        val menuItemToSelect: DeeplinkMenuItem? = if (getCurrentPersonaUseCase()?.type == Persona.PersonaType.Kid) {
            getKidsBrowseMenuItem().firstOrNull()?.takeIf { it.id == groupId }
        } else {
            getBrowseMenuUseCase().firstOrNull()?.firstOrNull { menuItem ->
                menuItem.id == groupId
            }
        }
        return menuItemToSelect
    }

    // Falls back to the provider variant id for asset types without a series id.
    private suspend fun getSeriesUiModelsFor(asset: ItemBasicDetails): Series? {
        // For the listed series-aware types, a null series id becomes an empty string rather than
        // falling back to the variant id. Only types outside this list use itemProviderVariantId.
        val providerSeriesId = when (asset) {
            is Episode -> asset.providerSeriesId.orEmpty()
            is MyTvItem -> asset.providerSeriesId.orEmpty()
            is Recommendation -> asset.providerSeriesId.orEmpty()
            is Series -> asset.providerSeriesId
            is SeriesItem -> asset.providerSeriesId.orEmpty()
            is Shortform -> asset.providerSeriesId.orEmpty()
            else -> asset.itemProviderVariantId.orEmpty()
        }
        // Only the first emitted Series is used. The result is null if the flow completes without
        // emitting, and callers then keep the original asset.
        return getSeriesUiModelsUseCase.getSeriesFreeEpisodes(providerSeriesId = providerSeriesId).firstOrNull()
    }

    private suspend fun toGroupUri(homeGroup: Destination.HomeDestination.HomeGroup): Uri {
        val groupId = homeGroup.groupId
        val menuItemToSelect = getMenuItemToSelect(groupId = groupId)
        // A matched menu item yields a section URI keyed by that item's id, which equals groupId
        // because of how the match is made. With no match, a rail URI keyed directly by groupId is
        // built instead. Both carry targetRailLinkId.
        val uri = if (menuItemToSelect != null) {
            deeplinkUriProvider.getSectionUri(
                sectionId = menuItemToSelect.id,
                targetRailLinkId = homeGroup.targetRailLinkId,
            )
        } else {
            deeplinkUriProvider.getRailUri(
                groupId = groupId,
                targetRailLinkId = homeGroup.targetRailLinkId,
            )
        }
        return uri
    }

    /**
     * The when is exhaustive over HomeDestination subtypes, so adding a subtype forces a branch
     * here. The targeted offers URI is always requested with its event suppressed.
     */
    private suspend fun toUri(destination: Destination.HomeDestination): Uri = when (destination) {
        is Destination.HomeDestination.HomeBrowse -> deeplinkUriProvider.getTargetedOffersUri(sendTargetedOffersEvent = false)
        is Destination.HomeDestination.HomeGroup -> toGroupUri(destination)
        is Destination.HomeDestination.HomeCollection -> deeplinkUriProvider.getCollectionUri(collectionId = destination.collectionId)
        is Destination.HomeDestination.HomeDownload -> deeplinkUriProvider.getSearchUri()
        is Destination.HomeDestination.HomeChannels -> deeplinkUriProvider.getHomeUri()
    }

    private suspend fun toPdpProgrammeUri(programme: Destination.ProgrammeDestination.Programme): Uri {
        // A null variant id is sent to the lookup as an empty string. When the lookup returns
        // null, the asset carried by the destination is used unchanged.
        val asset = getLegacyAssetByProviderVariantIdUseCase.execute(
            GetLegacyAssetByProviderVariantIdUseCase.Params(
                providerVariantId = programme.asset.itemProviderVariantId ?: "",
            ),
        ) ?: programme.asset
        return deeplinkUriProvider.getAssetUri(
            asset = asset,
            addToWatchlist = programme.addToWatchList,
            autoplay = programme.autoplay,
        )
    }

    private suspend fun toPdpSeriesUri(series: Destination.ProgrammeDestination.Series, directions: List<Destination>): Uri {
        val seriesAsset = series.asset
        // Episodes get an episode URI after a legacy lookup. Every other asset type is resolved to
        // a Series model and gets a watchlist URI, which does not take autoplay.
        return when (seriesAsset) {
            is Episode -> {
                val legacyAsset = getLegacyAssetByProviderVariantIdUseCase.execute(
                    GetLegacyAssetByProviderVariantIdUseCase.Params(
                        providerVariantId = seriesAsset.itemProviderVariantId,
                    ),
                )
                // The lookup result replaces the episode only if it is itself an Episode. The
                // premium check on the next line still reads legacyAsset whatever its type.
                val asset = legacyAsset as? Episode ?: seriesAsset
                // For example, the stack [Series(episode), Playout] gives true even for a
                // non-premium asset. A lone Series destination whose lookup returns a premium
                // asset also gives true. A null lookup with no Playout in the stack gives false.
                val forPlayout = directions.any { it is Destination.Playout } || legacyAsset?.isPremiumAsset == true
                deeplinkUriProvider.getEpisodeUri(
                    episode = asset,
                    transitionToCollectionsArea = forPlayout,
                    addToWatchlist = series.addToWatchList,
                    autoplay = series.autoplay,
                )
            }
            else -> {
                val asset = getSeriesUiModelsFor(seriesAsset) ?: seriesAsset
                deeplinkUriProvider.getWatchlistUri(
                    asset = asset,
                    addToWatchlist = series.addToWatchList,
                )
            }
        }
    }

    /**
     * An SLE asset goes straight to the playback URI with no legacy lookup.
     */
    private suspend fun toPdpEpisodeUri(sle: Destination.ProgrammeDestination.SLE) = deeplinkUriProvider.getAssetUriForPlayback(
        asset = sle.asset,
        addToWatchlist = sle.addToWatchList,
        autoplay = sle.autoplay,
    )

    private suspend fun toDirectionUri(destination: Destination.ProgrammeDestination, directions: List<Destination>): Uri = when (destination) {
        is Destination.ProgrammeDestination.Series -> toPdpSeriesUri(destination, directions)
        is Destination.ProgrammeDestination.SLE -> toPdpEpisodeUri(destination)
        is Destination.ProgrammeDestination.Programme -> toPdpProgrammeUri(destination)
    }

    /**
     * The result has the same length and order as params.directions, and an empty list of
     * directions returns an empty list. No call is caught here, so an exception from any lookup or
     * resolver call ends the whole call without a partial list.
     */
    override suspend fun invoke(params: DeeplinkUriUseCase.DeeplinkParams): List<Uri> {
        val uris = mutableListOf<Uri>()

        for (direction in params.directions) {
            // Only subscription destinations receive params.deeplinkData. Only programme
            // destinations receive the full directions list.
            val uri = when (direction) {
                is Destination.Channels -> deeplinkUriProvider.getServiceUri(
                    serviceKey = direction.serviceKey,
                    autoplay = direction.autoplay,
                )

                is Destination.HomeDestination -> toUri(destination = direction)
                is Destination.AccountDestination -> deeplinkUriProvider.getMyAccountUri(myAccountDirection = direction)
                is Destination.ProgrammeDestination -> toDirectionUri(destination = direction, directions = params.directions)

                is Destination.SubscriptionDestination -> deeplinkUriProvider.getIxviRixUri(
                    ixviRixDirection = direction,
                    deeplinkData = params.deeplinkData,
                )

                is Destination.Playlist -> deeplinkUriProvider.getContentUri(contentId = direction.contentId)
                is Destination.Playout -> deeplinkUriProvider.getPlayerUri(
                    videoMetaData = direction.videoMetaData,
                    origin = direction.origin,
                )
                is Destination.Game -> deeplinkUriProvider.getExternalUri(
                    url = direction.url,
                    name = direction.name,
                    contentExperienceFeatures = direction.contentExperienceFeatures,
                )

                is Destination.VerticalPlaylist -> deeplinkUriProvider.getPlaylistClipUri(
                    railId = direction.railId,
                    playlistIndex = direction.playlistIndex,
                    clipIndex = direction.clipIndex,
                )
            }
            uris.add(uri)
        }

        return uris
    }
}
