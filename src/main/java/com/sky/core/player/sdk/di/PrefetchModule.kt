/*
 * Wires content prefetching into a Kodein module built from an Android Context. A files directory,
 * a no-op evictor and a standalone database back one SimpleCache. That cache sits behind a
 * CacheDataSource.Factory that reads from it, fetches misses over HTTP and writes the downloaded
 * bytes back. Each Prefetch is created per PrefetchArgs with that cache factory and a one-thread
 * executor. The singleton PrefetchManager builds those prefetches through the factory binding and
 * runs them on the async coroutine scope.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.Prefetch
import com.sky.core.player.sdk.prefetch.PrefetchArgs
import com.sky.core.player.sdk.prefetch.PrefetchImpl
import com.sky.core.player.sdk.prefetch.PrefetchManagerImpl
import kotlinx.coroutines.CoroutineScope
import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSink
import com.sky.core.player.sdk.prefetch.PrefetchManager
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

internal object PrefetchModule : ParameterisedModule<Context> {

  internal const val PREFETCH_STORAGE_DIR = "prefetch"
  internal const val PREFETCH_EXECUTOR = "prefetch_executor"
  internal const val PREFETCH_DATASOURCE_FACTORY = "prefetch_ds_factory"
  internal const val PREFETCH_CACHE_DATA_SOURCE = "prefetch_storage_cache"
  private const val PREFETCH_CACHE_EVICTOR = "prefetch_cache_evictor"
  private const val PREFETCH_EXOPLAYER_DB = "prefetch_exo_db"
  private const val PREFETCH_EXECUTOR_THREAD_COUNT = 1

  // Caching variables.
  private const val PREFETCH_CACHE_SIZE = 1000 * 1024 * 1024L // 1000 MB cache.
  /**
   * Lives on the object rather than in the DI container, so every container built from this module
   * shares one SimpleCache instead of opening another on the same directory, which media3 does not
   * allow.
   */
  private var simpleCache: Cache? = null

  /**
   * Pulls its four inputs from the tagged singletons bound in buildPrefetchModule, so those
   * bindings must exist in the same container.
   */
  private fun NoArgBindingDI<Any>.provideStorageCache(): CacheDataSource.Factory {
    val storageDir = instance<File>(tag = PREFETCH_STORAGE_DIR)
    val noOpCacheEvictor = instance<CacheEvictor>(tag = PREFETCH_CACHE_EVICTOR)
    val exoDatabaseProvider = instance<DatabaseProvider>(tag = PREFETCH_EXOPLAYER_DB)

    val httpDataSourceFactory =
      instance<DefaultHttpDataSource.Factory>(tag = PREFETCH_DATASOURCE_FACTORY)

    return buildPrefetchCacheDataSourceFactory(
      prefetchCacheDirectory = storageDir,
      cacheEvictor = noOpCacheEvictor,
      prefetchDatabaseProvider = exoDatabaseProvider,
      defaultDataSourceFactory = httpDataSourceFactory,
    )
  }

  /**
   * Nothing is evicted automatically; cached content stays until it is removed some other way.
   */
  private fun NoArgBindingDI<Any>.provideCacheEvictor(): NoOpCacheEvictor {
    return NoOpCacheEvictor()
  }


  private fun buildPrefetchCacheDataSourceFactory(
    prefetchCacheDirectory: File,
    cacheEvictor: CacheEvictor,
    prefetchDatabaseProvider: DatabaseProvider,
    defaultDataSourceFactory: DataSource.Factory,
  ): CacheDataSource.Factory {
    val simpleCache: Cache =
      getOrCreateSimpleCache(
        prefetchCacheDirectory = prefetchCacheDirectory,
        cacheEvictor = cacheEvictor,
        prefetchDatabaseProvider = prefetchDatabaseProvider,
      )

    // Reads come from the cache and misses go upstream over HTTP. The sink writes fetched data
    // into the same cache, and FLAG_IGNORE_CACHE_ON_ERROR sends reads upstream once a cache read
    // fails.
    return CacheDataSource.Factory()
      .setCache(simpleCache)
      .setUpstreamDataSourceFactory(defaultDataSourceFactory)
      .setCacheWriteDataSinkFactory(CacheDataSink.Factory().setCache(simpleCache))
      .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
  }

  private fun NoArgBindingDI<Any>.provideDatabaseProvider(context: Context): StandaloneDatabaseProvider {
    // The application context is used because the provider is a singleton and should hold no
    // shorter-lived context.
    return StandaloneDatabaseProvider(context.applicationContext)
  }

  private fun NoArgBindingDI<Any>.provideCacheDirectory(context: Context): File {
    // Get the app’s private media directory.
    val externalDir = context.getExternalFilesDir(null)
    // getExternalFilesDir returns null when shared storage is unavailable, in which case the
    // directory is created under internal storage instead.
    val baseDir = externalDir ?: context.filesDir // fall back to internal if unavailable
    return File(baseDir, PREFETCH_STORAGE_DIR)
  }

  /**
   * With one thread, tasks handed to this executor run one at a time in the order they are
   * submitted.
   */
  private fun NoArgBindingDI<Any>.provideExecutorService(): ExecutorService =
    Executors.newFixedThreadPool(PREFETCH_EXECUTOR_THREAD_COUNT)

  private fun NoArgBindingDI<Any>.provideHttpDataSourceFactory(): DefaultHttpDataSource.Factory {
    return DefaultHttpDataSource.Factory()
      .setUserAgent(instance<String>(tag = "USER_AGENT_STRING"))
      .setAllowCrossProtocolRedirects(true)
  }

  /**
   * Prefetches run on the SDK's async scope; each one is built from its args by the Prefetch
   * factory binding of the container.
   */
  private fun NoArgBindingDI<Any>.providePrefetchManager(): PrefetchManager {
    // The factory is resolved once, when the manager is created. The lambda adapts it to the
    // function type that PrefetchManagerImpl takes.
    val prefetchFactory = factory<PrefetchArgs, Prefetch>()
    return PrefetchManagerImpl(
      prefetchScope = instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE"),
      prefetchFactory = { args -> prefetchFactory(args) },
    )
  }

  /**
   * The first call fixes the directory, evictor and database. Later calls return the stored cache
   * and ignore their arguments.
   */
  private fun getOrCreateSimpleCache(
    prefetchCacheDirectory: File,
    cacheEvictor: CacheEvictor,
    prefetchDatabaseProvider: DatabaseProvider,
  ): Cache =
    simpleCache ?: SimpleCache(prefetchCacheDirectory, cacheEvictor, prefetchDatabaseProvider).also { simpleCache = it }

  private fun DI.Builder.buildPrefetchModule(context: Context) {
    bind<DefaultHttpDataSource.Factory>(tag = PREFETCH_DATASOURCE_FACTORY) with singleton { provideHttpDataSourceFactory() }
    bind<File>(tag = PREFETCH_STORAGE_DIR) with singleton { provideCacheDirectory(context) }
    bind<CacheEvictor>(tag = PREFETCH_CACHE_EVICTOR) with singleton { provideCacheEvictor() }
    bind<DatabaseProvider>(tag = PREFETCH_EXOPLAYER_DB) with singleton { provideDatabaseProvider(context) }
    bind<CacheDataSource.Factory>(tag = PREFETCH_CACHE_DATA_SOURCE) with singleton { provideStorageCache() }
    bind<Executor>(tag = PREFETCH_EXECUTOR) with singleton { provideExecutorService() }
    bind<PrefetchManager>() with singleton { providePrefetchManager() }
    // A factory binding, so each PrefetchArgs yields a new PrefetchImpl. All of them share the
    // singleton cache data source factory and executor.
    bind<Prefetch>() with factory { args: PrefetchArgs ->
      PrefetchImpl(args, instance(tag = PREFETCH_CACHE_DATA_SOURCE), instance(tag = PREFETCH_EXECUTOR))
    }
  }

  /**
   * With allowSilentOverride false, rebinding a type and tag already in the container fails
   * instead of replacing the earlier binding.
   */
  override fun module(t: Context): DI.Module = DI.Module(
    name = "PrefetchModule-helioplayer",
    allowSilentOverride = false,
  ) {
    buildPrefetchModule(t)
  }
}
