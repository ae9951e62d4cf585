/*
 * Suspending storage of AudioItem entries keyed by integer, with a clear-all operation.
 */
package continuewatching

import app.shortform.AudioItem

interface ContinueWatchingStore {
    suspend fun save(key: Int, data: AudioItem)

    suspend fun clear()

    suspend fun load(key: Int): AudioItem?
}
