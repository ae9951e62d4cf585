package com.dortano.feature.abtesting.store

import belnovan.BelnoVanEntity
import com.dortano.core.cache.SnapshotMemoryCache
import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import kotlinx.coroutines.flow.Flow
import okio.Path

/**
 * Keeps the A/B experience in one JSON file under the files directory, with the last value held in
 * memory.
 */
internal class BelnoVanFileStoreImpl(
    private val storage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider,
) : BelnoVanStore {
    private val cacheFile: Path
        get() = fileStorageProvider.filesDirectory() / "BelnoVan" / "BelnoVan.json"

    /**
     * The first collection reads the file; a missing or unreadable file gives null.
     */
    private val memoryCache = SnapshotMemoryCache<BelnoVanEntity?>(
        reader = { storage.read(BelnoVanEntity.serializer(), cacheFile) },
        writer = { entity ->
            if (entity == null) storage.remove(cacheFile) else storage.write(BelnoVanEntity.serializer(), cacheFile, entity)
        },
    )

    override fun observeCache(): Flow<BelnoVanEntity?> = memoryCache.data

    override suspend fun set(entity: BelnoVanEntity, overrideCache: Boolean) = memoryCache.set(entity, overrideCache)
}
