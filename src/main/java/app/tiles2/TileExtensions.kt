/*
 * Maps each catalog content variant to uniform tile fields: identifiers, title, images, tags, a
 * tile type string and liveness. Every accessor is a when over the concrete ContentMarker
 * subtypes. Those with no else branch must name every subtype, while those with an else branch
 * return null, false or "unknown" for unlisted variants. toTileType reads isLive, so changing the
 * live-stage rules also changes the tile types of SingleLiveEvent.
 */
package app.tiles2

import app.assets.uuid
import app.catalog2.AssetListResponse
import app.catalog2.BroadcastState
import app.catalog2.ChannelTile
import app.catalog2.ChannelType
import app.catalog2.CmsImageMaster
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.Image
import app.catalog2.LinearAsset
import app.catalog2.LinearSlot
import app.catalog2.Link
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.LiveEpg
import app.catalog2.MenuLink
import app.catalog2.OfferStage
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Season
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * Has no else branch, so adding a ContentMarker subtype stops compilation here until the new
 * subtype is listed.
 */
val ContentMarker.id: String
    get() = when (this) {
        is Rail -> id
        is SingleLiveEvent -> id
        is LiveEpg -> id
        is LinearSlot -> id
        is LinearAsset -> id
        is Episode -> id
        is Link -> id
        is Series -> id
        is Season -> id
        is ShortForm -> id
        is Programme -> id
        is AssetListResponse -> id
        is ChannelTile -> id
        is MenuLink -> id
        is CmsImageMaster -> id
    }

/**
 * ChannelTile has no title and always yields null, so callers must handle a missing title even for
 * channel tiles.
 */
val ContentMarker.title: String?
    get() = when (this) {
        is Rail -> title
        is SingleLiveEvent -> title
        is LinearSlot -> title
        is LinearAsset -> title
        is Episode -> title
        is Link -> title
        is Series -> title
        is Season -> title
        is ShortForm -> title
        is Programme -> title
        is AssetListResponse -> title
        is ChannelTile -> null
        is LiveEpg -> title
        is MenuLink -> title
        is CmsImageMaster -> title
    }

/**
 * LiveEpg, Link, ChannelTile and CmsImageMaster report null rather than an empty list, so image
 * lookups must be null-checked.
 */
val ContentMarker.images: List<Image>?
    get() = when (this) {
        is Rail -> images
        is LiveEpg -> null
        is SingleLiveEvent -> images
        is LinearSlot -> images
        is LinearAsset -> images
        is Episode -> images
        is Link -> null
        is Series -> images
        is Season -> images
        is ShortForm -> images
        is Programme -> images
        is AssetListResponse -> images
        is ChannelTile -> null
        is MenuLink -> images
        is CmsImageMaster -> null
    }

/**
 * An AssetListResponse is matched on contentType first and on linkId after, so a HUB whose linkId
 * is LIVE_IMAGE_TILE still becomes "hub". A SingleLiveEvent becomes "sle" only when airingType is
 * Live and isLive holds; for example, one airing Live with no offer in the Live or Upcoming stage
 * becomes "fer". Rail, LiveEpg, Link, MenuLink and CmsImageMaster fall through to "unknown".
 */
fun ContentMarker.toTileType(): String =
    when (this) {
        is AssetListResponse -> when {
            contentType == "HUB" -> "hub"
            contentType == "INTERACTIVE_SCHEDULE" -> "welraRo"
            linkId == "LIVE_IMAGE_TILE" -> "liveImage"
            else -> "collection"
        }
        is ChannelTile -> "linearChannel"
        is LinearSlot -> "linearChannel"
        is SingleLiveEvent -> if (airingType == BroadcastState.Live && isLive) "sle" else "fer"
        is Programme -> "movie"
        is Episode -> "episode"
        is Series -> "series"
        is Season -> "season"
        is ShortForm -> "clip"
        is LinearAsset -> when (channelType) {
            // A LinearAsset whose channelType is neither Linear nor Vod maps to "unknown".
            ChannelType.Linear -> "linearEpgAsset"
            ChannelType.Vod -> "vodEpgAsset"
            else -> "unknown"
        }
        else -> "unknown"
    }

/**
 * Non-null only for LinkedEpisodesMarker instances; every other marker yields null.
 */
val ContentMarker.uuid: String?
    get() = (this as? LinkedEpisodesMarker)?.uuid



/**
 * Playable items use their provider variant id, linear entries use serviceKey, Series uses
 * providerSeriesId and ChannelTile uses channelId; Season and all unlisted types give null.
 */
val ContentMarker.boundId: String?
    get() = when (this) {
        is Episode -> providerVariantId
        is Programme -> providerVariantId
        is SingleLiveEvent -> providerVariantId
        is LinearAsset -> serviceKey
        is LinearSlot -> serviceKey
        is Series -> providerSeriesId
        is ShortForm -> providerVariantId
        is ChannelTile -> channelId
        else -> null
    }

/**
 * ShortForm prefers programmeUuid and falls back to seriesUuid when that is null. LinearSlot and
 * ChannelTile reuse their own id, so for them unboundId equals id.
 */
val ContentMarker.unboundId: String?
    get() = when (this) {
        is Episode -> programmeUuid
        is Programme -> programmeUuid
        is SingleLiveEvent -> programmeUuid
        is LinearAsset -> programmeUuid
        is LinearSlot -> id
        is Series -> seriesUuid
        is ShortForm -> programmeUuid ?: seriesUuid
        is ChannelTile -> id
        else -> null
    }

/**
 * True when any of the sd, hd or unknown offers is at the Live or Upcoming stage. A null info or a
 * null offer compares unequal and adds false, so info whose only offer is hd at Upcoming still
 * yields true.
 */
val ContentMarker.isLive: Boolean
    get() = when (this) {
        is SingleLiveEvent -> (info?.sd?.eventStage == OfferStage.Live
                || info?.sd?.eventStage == OfferStage.Upcoming
                || info?.hd?.eventStage == OfferStage.Live
                || info?.hd?.eventStage == OfferStage.Upcoming
                || info?.unknown?.eventStage == OfferStage.Live
                || info?.unknown?.eventStage == OfferStage.Upcoming)
        else -> false
    }

/**
 * Most variants expose tags, while Rail, ChannelTile and AssetListResponse expose contentSegments
 * instead.
 */
val ContentMarker.contentSegments: List<String>?
    get() = when (this) {
        is Rail -> contentSegments
        is SingleLiveEvent -> tags
        is ShortForm -> tags
        is Programme -> tags
        is Episode -> tags
        is LinearAsset -> tags
        is Series -> tags
        is Season -> tags
        is ChannelTile -> contentSegments
        is LiveEpg -> null
        is Link -> null
        is MenuLink -> null
        is CmsImageMaster -> null
        is AssetListResponse -> contentSegments
        is LinearSlot -> null
    }

/**
 * Only these four variants carry a provider variant id; for them the value matches boundId.
 */
val ContentMarker.providerVariantId: String?
    get() = when (this) {
        is SingleLiveEvent -> providerVariantId
        is Episode -> providerVariantId
        is ShortForm -> providerVariantId
        is Programme -> providerVariantId
        else -> null
    }

/**
 * Reads the value of each variant's own type; every subtype is listed, so there is no fallback.
 */
val ContentMarker.type: String
    get() = when (this) {
        is Link -> type.value
        is Rail -> type.value
        is MenuLink -> type.value
        is SingleLiveEvent -> type.value
        is LinearSlot -> type.value
        is LinearAsset -> type.value
        is Episode -> type.value
        is Series -> type.value
        is Season -> type.value
        is ShortForm -> type.value
        is Programme -> type.value
        is AssetListResponse -> type.value
        is ChannelTile -> type.value
        is LiveEpg -> type.value
        is CmsImageMaster -> type.value
    }
