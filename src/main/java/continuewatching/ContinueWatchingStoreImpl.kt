/*
 * Keeps each AudioItem as its own JSON file in a continueWatchingStore folder under the app files
 * directory, named after its integer key.
 */
package continuewatching

import app.shortform.AudioItem

import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import com.dortano.persistence.files.read
import com.dortano.persistence.files.write

import okio.Path

class ContinueWatchingStoreImpl(
    private val objectFileStorage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider
) : ContinueWatchingStore {

    private val storeDirectory
        get() = fileStorageProvider.filesDirectory().resolve("continueWatchingStore")

    /**
     * Key 42 maps to continueWatchingStore/42.json.
     */
    private fun Int.getEntryFile(): Path = storeDirectory.resolve("$this.json")

    override suspend fun save(key: Int, data: AudioItem) {
        objectFileStorage.write<AudioItem>(data, key.getEntryFile())
    }

    override suspend fun clear() {
        // Removes the whole folder, so every saved entry goes at once.
        objectFileStorage.remove(storeDirectory)
    }

    override suspend fun load(key: Int): AudioItem? {
        return objectFileStorage.read<AudioItem>(key.getEntryFile())
    }
}
