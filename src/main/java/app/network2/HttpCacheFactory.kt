/*
 * Builds an OkHttp disk cache in an "okhtttp" subdirectory of the provider's cache directory,
 * capped at 200 MiB.
 */
package app.network2

import com.dortano.persistence.files.DirectoryProvider
import okhttp3.Cache

public object HttpCacheFactory {

    public fun createCache(
        fileStorageProvider: DirectoryProvider
    ): Cache {
        return Cache(
            directory = fileStorageProvider.cacheDirectory()
                .resolve("okhtttp")
                .toFile(),
            maxSize = 200L * 1024L * 1024L // 200 MiB
        )
    }
}
