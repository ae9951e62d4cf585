/*
 * Factory functions for an instrumented, cached OkHttpClient, its disk cache, and the platform
 * resolver.
 */
package dns

import com.conviva.instrumentation.tracker.OkHttp3Instrumentation
import com.dortano.persistence.files.DirectoryProvider
import okhttp3.Cache
import okhttp3.Dns
import okhttp3.OkHttpClient

object NetworkModule {

    fun provideOkHttpClient(
        cache: Cache
    ): OkHttpClient {
        return OkHttp3Instrumentation.instrumentOkHttpClient(
            OkHttpClient.Builder()
                .cache(cache)
                .build()
        )
    }

    /**
     * The cache lives in doh_cache under the cache directory, capped at 5 × 1024 × 1024 =
     * 5,242,880 bytes.
     */
    fun provideDnsCache(fileStorageProvider: DirectoryProvider) = Cache(
        directory = fileStorageProvider.cacheDirectory().resolve("doh_cache").toFile(),
        maxSize = 5L * 1024L * 1024L
    )

    fun provideSystemDns(): Dns = Dns.SYSTEM
}
