package app.tiles2

import app.catalog2.AssetListResponse
import app.catalog2.BroadcastState
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinearSlot
import app.catalog2.Programme
import app.catalog2.Season
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import app.channel.events.isLive
import app.schedule.model.ChannelType

/**
 * A marker's tile type, as TileExtensions.kt's `toTileType` (out: it names another generation's
 * channel tile) reads it, over the built catalogue models: the group's catalogue type stands for
 * its content type, and an event is live as `app.channel.events` reads it.
 */
fun ContentMarker.typeOf(): String =
    when (this) {
        is AssetListResponse -> when {
            catalogueType == "HUB" -> "hub"
            catalogueType == "INTERACTIVE_SCHEDULE" -> "welraRo"
            linkId == "LIVE_IMAGE_TILE" -> "liveImage"
            else -> "collection"
        }
        is LinearSlot -> "linearChannel"
        is SingleLiveEvent -> if (airingType == BroadcastState.Live && isLive()) "sle" else "fer"
        is Programme -> "movie"
        is Episode -> "episode"
        is Series -> "series"
        is Season -> "season"
        is ShortForm -> "clip"
        is LinearAsset -> when (channelType) {
            ChannelType.Linear -> "linearEpgAsset"
            ChannelType.Vod -> "vodEpgAsset"
            else -> "unknown"
        }
        else -> "unknown"
    }
