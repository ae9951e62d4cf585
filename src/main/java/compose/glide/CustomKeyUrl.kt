package compose.glide

import com.bumptech.glide.load.model.GlideUrl

/**
 * Glide URL whose cache key is [customKey] instead of the URL itself.
 * Overrides the cache key [getCacheKey], equals() and hashCode() so that Glide stores and finds
 * the image under the custom key.
 */
internal class CustomKeyUrl(url: String, private val customKey: String) : GlideUrl(url) {
    private val key = SizedCacheKey(cacheKey = customKey, urlWithSize = url)
    override fun getCacheKey(): String = customKey

    override fun equals(other: Any?): Boolean = when (other) {
        // custom equals check
        is CustomKeyUrl -> matches(other.key, key)
        else -> false
    }

    /**
     * Hashes only the custom key: starts at 7 and folds each char code with factor 31, so URLs
     * sharing a key hash alike.
     */
    override fun hashCode(): Int = cacheKey.fold(initial = 7) { acc, c -> acc * 31 + c.code }

    override fun toString(): String = cacheKey
}
