/*
 * Maps each slug to a file in a widget folder under the cache directory, and reads and writes that
 * file through JsonObjectStorage with the given serializer.
 */
package com.dortano.core.widget.store

import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import kotlinx.serialization.KSerializer
import okio.Path

internal class WidgetFileStore(
    private val storage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider
) {

    /**
     * For slug "home" the path is the cache directory, then widget, then home, with no .json
     * extension, unlike the asset path.
     */
    private fun buildFilePath(slug: String): Path = fileStorageProvider.cacheDirectory() / "widget" / slug

    suspend fun <T> readFile(slug: String, serializer: KSerializer<T>): T? {
        return storage.read(serializer, buildFilePath(slug))
    }

    suspend fun <T> writeFile(slug: String, widget: T, serializer: KSerializer<T>) {
        storage.write(serializer, buildFilePath(slug), widget)
    }
}
