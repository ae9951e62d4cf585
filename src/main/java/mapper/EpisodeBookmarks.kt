package mapper

import app.catalog2.Episode
import bookmarks.Bookmark2

/**
 * Gives each episode its locally cached resume position, in whole seconds (as the series' bookmark
 * mapper does); an episode with no cached bookmark keeps the position it came with.
 */
fun List<Episode>.annotate(bookmarks: Bookmark2): List<Episode> = map { episode ->
    bookmarks.getByProviderVariantId(episode.providerVariantId)
        ?.let { episode.copy(streamPosition = it.inWholeSeconds.toInt()) }
        ?: episode
}
