/*
 * Writes and reads a CacheSignature in request extras under CacheSignature.CACHE_KEY; reading
 * yields null when never set.
 */
package app.coil

import coil3.request.ImageRequest

fun ImageRequest.Builder.setCacheSignature(
    signature: String,
    purgeOnInvalidation: Boolean,
): ImageRequest.Builder {
    extras.set(CacheSignature.CACHE_KEY, CacheSignature(signature, purgeOnInvalidation))

    return this
}

val ImageRequest.cacheSignature: CacheSignature?
    get() {
        return extras[CacheSignature.CACHE_KEY]
    }
