package app.mapper

import app.catalog2.Season
import bookmarks.Bookmark2
import mapper.annotate

/**
 * Gives each episode of the season its locally cached resume position (as the series' bookmark
 * mapper does); an episode with no cached bookmark keeps the position it came with.
 */
object SeasonBookmarkMapper {
    fun map(season: Season, bookmark: Bookmark2): Season = season.copy(episodes = season.episodes?.annotate(bookmark))
}
