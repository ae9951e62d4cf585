/*
 * Never recovers from corruption: it rethrows the CorruptionException unchanged to the caller.
 */
package app.datastore2

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

internal class ThrowingCorruptionHandler<T : Any> : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
