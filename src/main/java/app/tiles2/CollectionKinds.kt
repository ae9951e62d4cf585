/*
 * Each flag is true only for an AssetListResponse whose linkId equals the given constant; any
 * other section type, and a null linkId, gives false.
 */
package app.tiles2

import app.catalog2.AssetListResponse
import app.catalog2.Section

val Section.isWatchlist: Boolean
    get() = this is AssetListResponse && linkId == "WATCHLIST"

val Section.isContinueWatching: Boolean
    get() = this is AssetListResponse && linkId == "CONTINUE_WATCHING"

val Section.isByw: Boolean
    get() = this is AssetListResponse && linkId == "BYW"

val Section.isByl: Boolean
    get() = this is AssetListResponse && linkId == "BYL"

val Section.isLive: Boolean
    get() = this is AssetListResponse && linkId == "LIVE"

val Section.isGenres: Boolean
    get() = this is AssetListResponse && linkId == "GENRES"
