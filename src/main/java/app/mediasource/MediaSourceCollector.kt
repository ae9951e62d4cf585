package app.mediasource

import androidx.media3.exoplayer.source.MediaSource

class MediaSourceCollector : MediaSourceProvider {

    private val mediaSourceList = mutableListOf<MediaSource>()

    /**
     * Returns a copy, so callers cannot change the internal list and later adds do not reach
     * earlier results.
     */
    override val mediaSources: List<MediaSource>
        get() = mediaSourceList.toList()

    /**
     * Adds the first media source of each given provider to the collection of media sources.
     */
    fun addSources(sources: List<MediaSourceProvider>) {
        // Providers with no sources add nothing. Duplicates are kept, in provider order.
        sources.forEach {
            it.mediaSources.firstOrNull()?.let { source -> mediaSourceList.add(source) }
        }
    }

    fun clear() {
        mediaSourceList.clear()
    }
}
