package com.dortano.feature.abtesting.store

import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.serializer
import okio.Path

/**
 * Keeps the A/B profile id in a JSON file beside the cached experience. The first call on a fresh
 * install makes a random id and stores it; later calls return the stored one.
 */
internal class AbTestingProfileIdProviderImpl(
    private val storage: JsonObjectStorage,
    private val directoryProvider: DirectoryProvider,
) : AbTestingProfileIdProvider {
    private val mutex = Mutex()

    @Volatile
    private var profileId: String? = null

    private val idFile: Path
        get() = directoryProvider.filesDirectory() / "BelnoVan" / "AbProfileId.json"

    override suspend fun getProfileId(): String = profileId ?: mutex.withLock {
        profileId ?: (storage.read(String.serializer(), idFile)?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString().also { storage.write(String.serializer(), idFile, it) })
            .also { profileId = it }
    }
}
