package seriesmapper

import app.catalog2.Series
import bookmarks.Bookmark2

/**
 * Gives each episode of the series' seasons its locally cached resume position, in whole seconds;
 * an episode with no cached bookmark keeps the position it came with.
 */
fun Series.mapSeries(bookmarks: Bookmark2): Series = copy(
    seasons = seasons?.map { season ->
        season.copy(
            episodes = season.episodes?.map { episode ->
                bookmarks.getByProviderVariantId(episode.providerVariantId)
                    ?.let { episode.copy(streamPosition = it.inWholeSeconds.toInt()) }
                    ?: episode
            },
        )
    },
)
