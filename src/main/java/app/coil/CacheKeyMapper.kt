package app.coil

import app.coil.mapper.Mapper
import coil3.request.Options

/**
 * A [Mapper] that maps an [ImageRequestData] to the data of the image source stored in the request [Options].
 *
 * The mapping logic is as follows:
 * - If the source is an [ImageSource.Network], its URL is used.
 * - If the source is an [ImageSource.Custom], its data is used.
 * - Otherwise, null is returned.
 */
class CacheKeyMapper : Mapper<ImageRequestData, Any?> {
    /**
     * The key comes from the load state in options, not from data, so a fallback source gets its
     * own cache key; with no state or another source type, null is returned.
     */
    override fun map(
        data: ImageRequestData,
        options: Options,
    ): Any? =
        when (val source = options.imageLoadState?.source) {
            is ImageSource.Network -> source.url
            is ImageSource.Custom -> source.data
            else -> null
        }
}
