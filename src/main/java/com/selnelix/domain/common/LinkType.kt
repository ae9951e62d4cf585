package com.selnelix.domain.common

/**
 * The kind of link a collection asset opens, as decoded with the asset; an asset whose link is of
 * no known kind is Unknown.
 */
enum class LinkType {
    ContinueWatching,
    Watchlist,
    Live,
    LiveImage,
    Game,
    GameV2,
    Unknown,
}
