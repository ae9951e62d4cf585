package app.image

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Cache options for an image loading request.
 */
@Instrumented
public class LoadOptions(val onlyRetrieveFromCache: Boolean = false, val skipMemoryCache: Boolean = false, val imageCacheDiskStrategy: DiskCacheStrategy = DiskCacheStrategy.CacheImageByLibraryChoice)
