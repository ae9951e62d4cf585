package com.sky.core.player.sdk.di

import prefetching.PrefetchArgs
import prefetching.PrefetchDataSource
import prefetching.PrefetchDataSourceFactory
import prefetching.RequestLoader
import android.content.Context
import database.DatabaseProvider
import database.StandaloneDatabaseProvider
import cacheaccess.CacheAccessConfig
import datasource.CacheSink
import datasource.DataSourceFactory
import datasource.HttpDataSourceFactory
import com.sky.core.player.sdk.prefetch.PrefetchManager
import cache.Cache
import cache.CacheEvictorBase
import cache.CacheStore
import cache.NoOpCacheEvictor
import cache.OfflineCacheDataSource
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
   * Held by the object, not the DI container, so every container built from this module reuses the
   * first cache opened over the prefetch directory.
   */
  private var simpleCache: Cache? = null

  private fun NoArgBindingDI<Any>.provideStorageCache(): OfflineCacheDataSource {
    val storageDir = instance<File>(tag = PREFETCH_STORAGE_DIR)
    val noOpCacheEvictor = instance<CacheEvictorBase>(tag = PREFETCH_CACHE_EVICTOR)
    val exoDatabaseProvider = instance<DatabaseProvider>(tag = PREFETCH_EXOPLAYER_DB)

    val httpDataSourceFactory =
      instance<DataSourceFactory>(tag = PREFETCH_DATASOURCE_FACTORY)

    return buildPrefetchCacheDataSourceFactory(
      prefetchCacheDirectory = storageDir,
      cacheEvictor = noOpCacheEvictor,
      prefetchDatabaseProvider = exoDatabaseProvider,
      defaultDataSourceFactory = httpDataSourceFactory,
    )
  }

  private fun NoArgBindingDI<Any>.provideCacheEvictor(): NoOpCacheEvictor {
    return NoOpCacheEvictor()
  }

  /**
   * Each call builds a new data source. Only the manager comes from DI, and every source shares
   * that singleton.
   */
  private fun BindingDI<Any>.createPrefetchDataSource(args: PrefetchArgs): PrefetchDataSource =
    PrefetchDataSource(
      playoutResponse = args.playoutResponse,
      quality = args.quality,
      startPosition = args.startPosition,
      duration = args.duration,
      capabilities = args.capabilities,
      allowDownload = args.allowDownload,
      prefetchManager = instance<PrefetchManager>(),
    )

  private fun buildPrefetchCacheDataSourceFactory(
    prefetchCacheDirectory: File,
    cacheEvictor: CacheEvictorBase,
    prefetchDatabaseProvider: DatabaseProvider,
    defaultDataSourceFactory: DataSourceFactory,
  ): OfflineCacheDataSource {
    val simpleCache: Cache =
      getOrCreateSimpleCache(
        prefetchCacheDirectory = prefetchCacheDirectory,
        cacheEvictor = cacheEvictor,
        prefetchDatabaseProvider = prefetchDatabaseProvider,
      )

    return OfflineCacheDataSource().apply {
      cache = simpleCache
      upstreamFactory = defaultDataSourceFactory
      cacheSink = CacheSink()
      accessConfig = CacheAccessConfig(2, false).apply { cache = simpleCache }
      skipCacheRead = false
      flags = 2
    }
  }

  /**
   * The application context keeps this singleton from holding an Activity for the container's
   * lifetime.
   */
  private fun NoArgBindingDI<Any>.provideDatabaseProvider(context: Context): StandaloneDatabaseProvider {
    return StandaloneDatabaseProvider(context.applicationContext)
  }

  private fun NoArgBindingDI<Any>.provideCacheDirectory(context: Context): File {
    // Get the app’s private media directory.
    val externalDir = context.getExternalFilesDir(null)
    // getExternalFilesDir returns null when external storage is unavailable, so the cache location
    // can differ between runs.
    val baseDir = externalDir ?: context.filesDir // fall back to internal if unavailable
    return File(baseDir, PREFETCH_STORAGE_DIR)
  }

  /**
   * One thread, so prefetch tasks run one at a time in submission order.
   */
  private fun NoArgBindingDI<Any>.provideExecutorService(): ExecutorService =
    Executors.newFixedThreadPool(PREFETCH_EXECUTOR_THREAD_COUNT)

  private fun NoArgBindingDI<Any>.provideHttpDataSourceFactory(): HttpDataSourceFactory {
    return HttpDataSourceFactory().apply {
      // Retrieval throws on first use if no String is bound under this tag.
      userAgent = this@provideHttpDataSourceFactory.instance<String>(tag = "USER_AGENT_STRING")
      allowCrossProtocolRedirects = true
    }
  }

  private fun NoArgBindingDI<Any>.provideRequestLoader(): RequestLoader = RequestLoader(di)

  /**
   * Once a cache exists, later calls return it and ignore their arguments, so a different
   * directory, evictor or database passed afterwards has no effect.
   */
  private fun getOrCreateSimpleCache(
    prefetchCacheDirectory: File,
    cacheEvictor: CacheEvictorBase,
    prefetchDatabaseProvider: DatabaseProvider,
  ): Cache =
    simpleCache ?: CacheStore(prefetchCacheDirectory, cacheEvictor, prefetchDatabaseProvider).also { simpleCache = it }

  /**
   * Singletons are built lazily on first retrieval. The storage cache pulls the directory,
   * evictor, database and HTTP factory through their tags, so those tags must stay in step with
   * the lookups.
   */
  private fun DI.Builder.buildPrefetchModule(context: Context) {
    bind<HttpDataSourceFactory>(tag = PREFETCH_DATASOURCE_FACTORY) with singleton { provideHttpDataSourceFactory() }
    bind<File>(tag = PREFETCH_STORAGE_DIR) with singleton { provideCacheDirectory(context) }
    bind<CacheEvictorBase>(tag = PREFETCH_CACHE_EVICTOR) with singleton { provideCacheEvictor() }
    bind<DatabaseProvider>(tag = PREFETCH_EXOPLAYER_DB) with singleton { provideDatabaseProvider(context) }
    bind<OfflineCacheDataSource>(tag = PREFETCH_CACHE_DATA_SOURCE) with singleton { provideStorageCache() }
    bind<Executor>(tag = PREFETCH_EXECUTOR) with singleton { provideExecutorService() }
    bind<PrefetchManager>() with singleton { provideRequestLoader() }
    bind<PrefetchDataSourceFactory>() with factory { args: PrefetchArgs ->
      createPrefetchDataSource(args)
    }
  }

  /**
   * With silent override off, binding the same type and tag twice in this module fails instead of
   * replacing the earlier binding.
   */
  override fun module(t: Context): DI.Module = DI.Module(
    name = "PrefetchModule-helioplayer",
    allowSilentOverride = false,
  ) {
    buildPrefetchModule(t)
  }
}
