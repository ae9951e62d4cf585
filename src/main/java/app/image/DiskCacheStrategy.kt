/*
 * Lists the disk cache choices an image request can carry in LoadOptions.
 */
package app.image

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Cache strategy for image loading request
 *
 */
@Instrumented
public enum class DiskCacheStrategy {
    DoNotCacheImage,
    CacheImageInFullResolution,
    CacheImageAfterTransformation,
    CacheAllVersionsOfImage,
    /**
     * Default in LoadOptions.
     */
    CacheImageByLibraryChoice
}
