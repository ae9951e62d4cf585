/*
 * Recovers from corrupted data by returning whatever the supplied function builds from the
 * CorruptionException.
 */
package app.datastore2

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

internal class ProducingCorruptionHandler<T : Any>(
    private val produceNewData: (CorruptionException) -> T,
) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T = produceNewData(ex)
}
