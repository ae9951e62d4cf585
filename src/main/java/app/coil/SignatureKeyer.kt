/*
 * Model equality for Coil's AsyncImage. Two ImageRequests match only when the default delegate
 * matches them and their cache signatures are equal; other models use plain equals. The hash adds
 * the signature's hash to the default hash times 31, with 0 when there is no signature.
 */
package app.coil

import coil3.compose.AsyncImageModelEqualityDelegate
import coil3.request.ImageRequest

internal class SignatureKeyer(
    private val defaultDelegate: AsyncImageModelEqualityDelegate = AsyncImageModelEqualityDelegate.Default,
) : AsyncImageModelEqualityDelegate {
    override fun equals(self: Any?, other: Any?): Boolean {
        if (this === other) return true

        if (self is ImageRequest && other is ImageRequest) {
            return defaultDelegate.equals(self, other) && self.cacheSignature == other.cacheSignature
        }

        return self == other
    }

    override fun hashCode(self: Any?): Int {
        return if (self is ImageRequest) {
            defaultDelegate.hashCode(self) * 31 + (self.cacheSignature?.hashCode() ?: 0)
        } else {
            self?.hashCode() ?: 0
        }
    }
}
