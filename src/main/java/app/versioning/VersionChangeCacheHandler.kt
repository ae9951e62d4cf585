package app.versioning

import com.dortano.core.versionchange.VersionChange
import com.dortano.core.versionchange.VersionHandler
import com.dortano.persistence.files.DirectoryProvider
import okhttp3.Cache

/**
 * Handles VersionChange data migration or transforms to run upon a new version launch.
 */
class VersionChangeCacheHandler(private val fileStorageProvider: DirectoryProvider) : VersionHandler {

    /**
     * Evicts the whole HTTP cache when upgrading from a versionCode below 124050320
     * to 124050320 or later.
     */
    private fun evictStaleCache(type: VersionChange.Upgrade) {
        // Eviction runs only when an upgrade crosses this versionCode, so later upgrades keep
        // their cache.
        val clearCacheInitialVersion = 124050320
        if (type.previousVersion < clearCacheInitialVersion &&
            type.currentVersion >= clearCacheInitialVersion
        ) {
            // The size is 200 MiB (200 × 1024 × 1024 bytes); evictAll deletes every entry in the
            // directory regardless of size.
            Cache(
                directory = fileStorageProvider.cacheDirectory().toFile(),
                maxSize = 200L * 1024L * 1024L,
            ).use { it.evictAll() }
        }
    }

    /**
     * Only upgrades can trigger eviction; any other version change is ignored.
     */
    override suspend fun onVersionChange(type: VersionChange) {
        when (type) {
            is VersionChange.Upgrade -> {
                evictStaleCache(type)
            }

            else -> Unit
        }
    }

    companion object
}
