/*
 * Maps a deeplink payload to an ordered list of destinations to open, usually home browse followed
 * by the target screen. toDirections dispatches on the payload kind and, for assets, on the action
 * type; each branch fills a list with buildList and returns the shared empty list when a needed
 * piece is missing. Asset branches first ask resolveAssetDirection for the final destination, then
 * put parent screens such as home browse, downloads or the series page before it. Playout targets
 * come from turning the asset, a chosen episode or a trailer into video metadata through the
 * injected converter.
 */
package com.dortano.legacy.deeplinks.usecase

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.deeplinks.models.DeeplinkActionType
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkDataType
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import com.dortano.legacy.deeplinks.models.DeeplinkSectionType
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.navigation5.DeeplinkPayload
import app.navigation5.Destination
import pdp.series.Series
import pdp.series.SingleLiveEvent
import playback3.ProgramStatus

class DefaultDeeplinkDirectionsMapper(
    private val anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>,
    private val featureFlags: FeatureFlags,
) : DeeplinkDirectionsMapper {

    private val defaultDirections = listOf(Destination.HomeDestination.HomeBrowse)

    /**
     * IxviRix, MyAccount and Browse actions have their own builders; Pdp variants, Play and Open
     * go to contentDirections, where Open always ends up empty.
     */
    override fun toDirections(payload: DeeplinkPayload): List<Destination> = when (payload) {
        is DeeplinkPayload.Asset -> when {
            payload.data.actionType == DeeplinkActionType.IxviRix -> {
                ixviRixDirections(payload.data)
            }

            payload.data.actionType == DeeplinkActionType.MyAccount -> {
                accountDirections(payload)
            }

            payload.data.actionType == DeeplinkActionType.Browse -> {
                browseDirections(payload)
            }

            else -> {
                contentDirections(payload)
            }
        }

        is DeeplinkPayload.Game -> {
            pageDirections(payload)
        }

        is DeeplinkPayload.VerticalPlaylist -> {
            searchDirections(payload)
        }

        is DeeplinkPayload.Group -> {
            mediaDirections(payload)
        }

        is DeeplinkPayload.Collection -> {
            segmentDirections(payload)
        }
    }

    /**
     * Browse resolves through nonAssetDirection, so the result is [HomeBrowse] for a NonAsset data
     * type and empty for any asset type.
     */
    private fun browseDirections(payload: DeeplinkPayload.Asset): List<Destination> = buildList {
        // buildList is inline, so this return leaves browseDirections itself and the shared empty
        // list replaces the one being built.
        add(resolveAssetDirection(payload) ?: return emptyDirections())
    }

    private fun contentDirections(payload: DeeplinkPayload.Asset): List<Destination> = buildList {
        val details = payload.details
        val actionType = payload.data.actionType
        val dataType = payload.data.dataType
        val origin = payload.data.origin

        // Resolving before adding anything means an action and data type with no target yield an
        // empty list, never a lone parent screen.
        val direction = resolveAssetDirection(payload) ?: return emptyDirections()
        when (actionType) {
            // PDP actions open over home browse; the PDP itself comes from pdpDirection, or
            // watchlistDirection for PdpAddWatchlist.
            DeeplinkActionType.Pdp,
            DeeplinkActionType.PdpAutoPlay,
            DeeplinkActionType.PdpAddWatchlist -> {
                add(Destination.HomeDestination.HomeBrowse)
                add(direction)
            }

            DeeplinkActionType.Play -> when {
                // Downloads origin is checked before data type, so any downloaded item plays over
                // the downloads screen, e.g. [HomeDownload, Playout].
                origin == DeeplinkOrigin.Downloads -> {
                    add(Destination.HomeDestination.HomeDownload)
                    add(direction)
                }

                // Channels play with no parent screen, giving a single Channels destination.
                dataType == DeeplinkDataType.LINEAR_CHANNEL || dataType == DeeplinkDataType.VOD_CHANNEL -> {
                    add(direction)
                }

                // An EPISODE link yields [HomeBrowse, Series, Playout], but only when the asset's
                // own type is episode; any other asset type empties the result.
                dataType == DeeplinkDataType.EPISODE -> {
                    if (details.itemAssetType == ContentType.TYPE_ASSET_EPISODE.value) {
                        add(Destination.HomeDestination.HomeBrowse)
                        val seriesDirection = seriesOrEpisodeDirection(details, dataType)
                            ?: return emptyDirections()
                        add(seriesDirection)
                        // Without an access right the user stops on the series page and no playout
                        // is added.
                        if (details.itemAccessRight != AssetAccessRight.NONE) add(direction)
                    } else {
                        return emptyDirections()
                    }
                }

                // These open their page over home browse and add the playout only when the
                // playable item is accessible and, for a single live event, in a live stage, e.g.
                // an upcoming event gives [HomeBrowse, SLE].
                dataType == DeeplinkDataType.SERIES || dataType == DeeplinkDataType.PROGRAMME || dataType == DeeplinkDataType.SLE -> {
                    add(Destination.HomeDestination.HomeBrowse)
                    val seriesDirection = seriesOrEpisodeDirection(details, dataType)
                        ?: return emptyDirections()
                    add(seriesDirection)
                    // While the asset is upcoming this is its trailer, so access is checked on the
                    // trailer rather than the event.
                    val playableDetails = details.resolvePlayableDetails()
                    if (playableDetails.itemAccessRight != AssetAccessRight.NONE && playableDetails.isEventAvailable) {
                        add(direction)
                    }
                }

                // Playlists need no page in between, giving [HomeBrowse, Playlist].
                dataType == DeeplinkDataType.PLAYLIST -> {
                    add(Destination.HomeDestination.HomeBrowse)
                    add(direction)
                }

                else -> {
                    // fallback for any other data type
                    add(Destination.HomeDestination.HomeBrowse)
                    add(direction)
                }
            }

            else -> {
                // Open is the only other action routed here and it yields no navigation, even when
                // resolveAssetDirection succeeded.
                return emptyDirections()
            }
        }
    }

    /**
     * A collection opens directly, with no home browse before it.
     */
    private fun segmentDirections(payload: DeeplinkPayload.Collection): List<Destination> = buildList {
        add(Destination.HomeDestination.HomeCollection(payload.collectionId))
    }

    /**
     * Games always open over home browse, carrying the payload's url, name and content experience
     * features.
     */
    private fun pageDirections(payload: DeeplinkPayload.Game): List<Destination> = buildList {
        add(Destination.HomeDestination.HomeBrowse)
        add(
            Destination.Game(
                url = payload.url,
                name = payload.name,
                contentExperienceFeatures = payload.contentExperienceFeatures,
            ),
        )
    }

    /**
     * A group opens directly, passing along the target rail link id.
     */
    private fun mediaDirections(payload: DeeplinkPayload.Group): List<Destination> = buildList {
        add(
            Destination.HomeDestination.HomeGroup(
                payload.groupId,
                payload.targetRailLinkId,
            ),
        )
    }

    /**
     * The rail id serves as the playlist query; null or empty gives no directions, otherwise
     * [HomeBrowse, VerticalPlaylist] with the playlist and clip indices.
     */
    private fun searchDirections(payload: DeeplinkPayload.VerticalPlaylist): List<Destination> = buildList {
        val searchQuery = payload.data.railId

        if (searchQuery.isNullOrEmpty()) return emptyDirections()

        add(Destination.HomeDestination.HomeBrowse)
        add(
            Destination.VerticalPlaylist(
                searchQuery,
                payload.playlistIndex,
                payload.clipIndex,
            ),
        )
    }

    /**
     * Picks the final destination from the action type; null means the action and data type have
     * no target, and every caller then returns empty directions. The when has no else branch, so
     * it must stay exhaustive as action types are added.
     */
    private fun resolveAssetDirection(payload: DeeplinkPayload.Asset): Destination? {
        val assetDetails = payload.details
        val deeplinkActionType = payload.data.actionType
        val dataType = payload.data.dataType
        val origin = payload.data.origin

        return when (deeplinkActionType) {
            DeeplinkActionType.PdpAddWatchlist -> watchlistDirection(assetDetails, dataType)
            DeeplinkActionType.PdpAutoPlay, DeeplinkActionType.Pdp -> pdpDirection(dataType, deeplinkActionType, assetDetails)
            DeeplinkActionType.Play -> playDirection(assetDetails, dataType, origin)
            DeeplinkActionType.Browse,
            DeeplinkActionType.MyAccount,
            DeeplinkActionType.IxviRix,
            DeeplinkActionType.Open -> nonAssetDirection(dataType)
        }
    }

    /**
     * Only NonAsset data types map to home browse; every asset type gives null, which empties
     * Browse, MyAccount and Open results.
     */
    private fun nonAssetDirection(dataType: DeeplinkDataType): Destination? {
        return when (dataType) {
            is DeeplinkDataType.NonAsset -> Destination.HomeDestination.HomeBrowse
            else -> null
        }
    }

    /**
     * The resolved direction acts as a gate, so an asset data type empties the result, and as the
     * fallback target; Plans gives [HomeBrowse, DraroRel], Settings gives [HomeBrowse, Settings],
     * other sections give [HomeBrowse, HomeBrowse].
     */
    private fun accountDirections(payload: DeeplinkPayload.Asset): List<Destination> = buildList {
        val assetDirection = resolveAssetDirection(payload) ?: return emptyDirections()

        when (payload.data.sectionType) {
            DeeplinkSectionType.Plans -> {
                add(Destination.HomeDestination.HomeBrowse)
                add(Destination.AccountDestination.DraroRel)
            }

            DeeplinkSectionType.Settings -> {
                add(Destination.HomeDestination.HomeBrowse)
                add(Destination.AccountDestination.Settings)
            }

            else -> {
                add(Destination.HomeDestination.HomeBrowse)
                add(assetDirection)
            }
        }
    }

    /**
     * EPISODE maps to the same Series destination as SERIES, built from the episode's details;
     * channels, playlists and other types return null. Autoplay stays off unless a caller passes
     * it.
     */
    private fun seriesOrEpisodeDirection(
        asset: ItemBasicDetails,
        deeplinkDataType: DeeplinkDataType,
        shouldAutoPlay: Boolean = false,
    ): Destination? {
        return when (deeplinkDataType) {
            DeeplinkDataType.SERIES -> Destination.ProgrammeDestination.Series(asset, autoplay = shouldAutoPlay)
            DeeplinkDataType.EPISODE -> Destination.ProgrammeDestination.Series(asset, autoplay = shouldAutoPlay)
            DeeplinkDataType.SLE -> Destination.ProgrammeDestination.SLE(asset, autoplay = shouldAutoPlay)
            DeeplinkDataType.PROGRAMME -> Destination.ProgrammeDestination.Programme(asset, autoplay = shouldAutoPlay)
            else -> null
        }
    }

    /**
     * For channels, PdpAutoPlay opens that channel with true as the second argument, or null when
     * the asset has no content id, while plain Pdp opens the channel list. Other types go through
     * seriesOrEpisodeDirection with autoplay on only for PdpAutoPlay.
     */
    private fun pdpDirection(
        dataType: DeeplinkDataType,
        action: DeeplinkActionType,
        asset: ItemBasicDetails,
    ): Destination? {
        return when (dataType) {
            DeeplinkDataType.LINEAR_CHANNEL, DeeplinkDataType.VOD_CHANNEL -> {
                if (action == DeeplinkActionType.PdpAutoPlay) {
                    asset.itemContentId?.let { channelId -> Destination.Channels(channelId, true) }
                } else {
                    Destination.HomeDestination.HomeChannels
                }
            }

            else -> {
                seriesOrEpisodeDirection(asset, dataType, action == DeeplinkActionType.PdpAutoPlay)
            }
        }
    }

    /**
     * Passes true as the second argument to the programme destinations; EPISODE, channels and
     * playlists give null, so a watchlist link to an episode yields no directions.
     */
    private fun watchlistDirection(asset: ItemBasicDetails, dataType: DeeplinkDataType): Destination? {
        return when (dataType) {
            DeeplinkDataType.SERIES -> Destination.ProgrammeDestination.Series(asset, true)
            DeeplinkDataType.SLE -> Destination.ProgrammeDestination.SLE(asset, true)
            DeeplinkDataType.PROGRAMME -> Destination.ProgrammeDestination.Programme(asset, true)
            else -> null
        }
    }

    /**
     * Skips resolveAssetDirection entirely: NONE picks the monthly or annual subscription screen
     * by section, FILTERED goes to monthly only while the flag is on, and every other case leaves
     * the list empty.
     */
    private fun ixviRixDirections(payloadData: DeeplinkData): List<Destination> = buildList {
        when (payloadData.dataType) {
            is DeeplinkDataType.NonAsset.NONE -> {
                when (payloadData.sectionType) {
                    DeeplinkSectionType.Monthly -> {
                        add(Destination.HomeDestination.HomeBrowse)
                        add(Destination.SubscriptionDestination.Monthly)
                    }

                    DeeplinkSectionType.Annual -> {
                        add(Destination.HomeDestination.HomeBrowse)
                        add(Destination.SubscriptionDestination.Annual)
                    }

                    else -> Unit
                }
            }

            is DeeplinkDataType.NonAsset.FILTERED -> {
                if (featureFlags.isEnabled(FeatureFlag.TargetedDeeplinksToIxviRix)) {
                    add(Destination.HomeDestination.HomeBrowse)
                    add(Destination.SubscriptionDestination.Monthly)
                }
            }

            else -> Unit
        }
    }

    /**
     * Channels and playlists need a content id and return null without one; every other type plays
     * out from video metadata, null if none can be derived.
     */
    private fun playDirection(
        asset: ItemBasicDetails,
        dataType: DeeplinkDataType,
        origin: DeeplinkOrigin,
    ): Destination? = when (dataType) {
        DeeplinkDataType.LINEAR_CHANNEL,
        DeeplinkDataType.VOD_CHANNEL,
        -> {
            asset.itemContentId?.let { channelId -> Destination.Channels(channelId) }
        }

        DeeplinkDataType.PLAYLIST -> {
            asset.itemContentId?.let { playlistId -> Destination.Playlist(playlistId) }
        }

        else -> {
            asset.toVideoMetaData()?.let { videoData ->
                Destination.Playout(videoData, origin)
            }
        }
    }

    // While the asset is upcoming its trailer, if any, is the playable item
    private fun ItemBasicDetails.resolvePlayableDetails() = itemTrailerItem?.takeIf { isUpcoming } ?: this

    /**
     * Only SingleLiveEvent items are checked, counting as available unless the event stage equals
     * one of the six listed status values; any other item is always available.
     */
    private val ItemBasicDetails.isEventAvailable: Boolean
        get() {
            return when (this) {
                is SingleLiveEvent -> {
                    eventStage !in listOf(
                        ProgramStatus.EXPIRED.value,
                        ProgramStatus.UPCOMING.value,
                        ProgramStatus.UPCOMING_REPLAY.value,
                        ProgramStatus.CONCLUDED.value,
                        ProgramStatus.CANCELLED.value,
                        ProgramStatus.DELAYED.value,
                    )
                }

                else -> true
            }
        }

    /**
     * VideoMetaData assets are used as is. A released Series plays its first free episode when
     * access is MIXED, else the first episode of its first season, and gives null if that list is
     * null or empty. Other assets are converted from their trailer while upcoming, otherwise from
     * themselves.
     */
    private fun ItemBasicDetails.toVideoMetaData(): VideoMetaData? = when (this) {
        is VideoMetaData -> this
        is Series -> {
            if (!isUpcoming) {
                val firstEpisode = when (accessRight) {
                    AssetAccessRight.MIXED -> {
                        freeEpisodes?.firstOrNull()
                    }

                    else -> {
                        seasons?.firstOrNull()?.episodes?.firstOrNull()
                    }
                }

                firstEpisode?.let { anyAssetToVideoMetaDataConverter.transform(it) }
            } else {
                // An upcoming series converts its trailer when it has one, otherwise the series
                // itself.
                anyAssetToVideoMetaDataConverter.transform(resolvePlayableDetails())
            }
        }

        else -> anyAssetToVideoMetaDataConverter.transform(resolvePlayableDetails())
    }
}
