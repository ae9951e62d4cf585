/*
 * Maps link id strings to a closed set of link kinds and keeps any unrecognised id inside Unknown,
 * so the id is never lost.
 */
package app.catalog.model

sealed class LinkType(open val value: String) {
    data object ContinueWatching : LinkType("CONTINUE_WATCHING")
    data object Watchlist : LinkType("WATCHLIST")
    data object Live : LinkType("LIVE")
    data object LiveImage : LinkType("LIVE_IMAGE_TILE")
    data object Game : LinkType("GAME")
    data object GameV2 : LinkType("GAMEV2")

    data class Unknown(
        override val value: String
    ) : LinkType(value)

    companion object LinkFactory {
        // Maps a link id to its known type, falling back to Unknown
        fun fromLinkId(linkId: String): LinkType {
            // Matching uses exact, case-sensitive equality, so "live" yields Unknown("live"). A
            // newly added object needs its own branch here, or its id also becomes Unknown.
            return when (linkId) {
                Live.value -> Live
                ContinueWatching.value -> ContinueWatching
                Watchlist.value -> Watchlist
                LiveImage.value -> LiveImage
                Game.value -> Game
                GameV2.value -> GameV2
                else -> Unknown(linkId)
            }
        }
    }
}
