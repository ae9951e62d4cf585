/*
 * A signature stored as an ImageRequest extra, null unless set.
 */
package app.coil

import coil3.Extras

data class CacheSignature(
    val signature: String,
    val purgeOnInvalidation: Boolean,
) {
    companion object {
        val CACHE_KEY: Extras.Key<CacheSignature?> = Extras.Key(default = null)
    }
}
