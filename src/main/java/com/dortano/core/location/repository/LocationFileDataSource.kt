/*
 * Keeps the one location entry as JSON in a single file under the cache directory; read, write and
 * clear all use that path, so each save replaces the last.
 */
package com.dortano.core.location.repository

import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import okio.Path

public class LocationFileDataSource(
    private val storage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider,
) : LocationDataSource {

    /**
     * The path is rebuilt on every access from the current cache directory.
     */
    private val locationFile: Path get() = fileStorageProvider.cacheDirectory() / "locationFileStore"

    override suspend fun getCachedLocation(): LocationEntity? {
        return storage.read(LocationEntity.serializer(), locationFile)
    }

    override suspend fun clear() {
        storage.remove(locationFile)
    }

    override suspend fun saveLocation(location: LocationEntity) {
        storage.write(LocationEntity.serializer(), locationFile, location)
    }
}
