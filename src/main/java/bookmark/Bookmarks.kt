package bookmark

import kotlin.time.Duration

/**
 * The cached watch positions of a set of downloads, keyed by provider variant id; an item never
 * watched has no position.
 */
data class Bookmarks(private val positions: Map<String, Duration>) {
    fun getPosition(providerVariantId: String): Duration? = positions[providerVariantId]
}
