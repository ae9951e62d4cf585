package app.download2

import androidx.media3.exoplayer.dash.manifest.RangedUri
import b4.t0_2
import com.newrelic.agent.android.instrumentation.Instrumented
import v4.c0_2
import v4.w_2
import v4.y_2
import y3.r_2
import java.util.concurrent.Executor
import kotlin.math.max

@Instrumented
abstract class DashSegmentDownloader<T : y_2<T>>(
    mediaItem: r_2,
    manifestParser: d5.y_2.a_2<T>,
    cacheDataSourceFactory: f4.c_2.c_3,
    executor: Executor,
    private val bookmarkMs: Long,
    private val preBookmarkPaddingMs: Long,
    private val prefetchCacheDurationMs: Long
) :
c0_2<T>(
    mediaItem,
    manifestParser,
    cacheDataSourceFactory,
    executor,
    20_000
) {

    // Checks whether the segment starts within the cache window [cacheStartUs, cacheEndUs]
    private fun isSegmentCached(cacheStartUs: Long, cacheEndUs: Long, segmentStartTimeUs: Long): Boolean {
        // Zero is accepted for either bound; only negative values throw.
        if (cacheStartUs < 0 || cacheEndUs < 0) {
            throw IllegalArgumentException("cacheStartUs and cacheEndUs must be positive values!")
        }
        // An empty or inverted window throws rather than matching nothing.
        if (cacheEndUs <= cacheStartUs) {
            throw IllegalArgumentException("cacheEndUs must be greater than cacheStartUs!")
        }
        // Both bounds are inclusive. A segment that starts before the window is skipped even if it
        // overlaps it.
        return segmentStartTimeUs in cacheStartUs..cacheEndUs
    }

    /**
     *
     * @param startTimeUs segment start time in microseconds
     * @param baseUrl segment base URL
     * @param rangedUri segment ranged URI
     * @param out set of segments
     */
    protected fun addSegment(
        startTimeUs: Long,
        baseUrl: String,
        rangedUri: RangedUri,
        out: LinkedHashSet<c0_2.d_2>
    ) {
        val dataSpec = e4.l_2(rangedUri.c(baseUrl), rangedUri.a, rangedUri.b)
        val segment = c0_2.d_2(startTimeUs, dataSpec)
        // Segments stay in the order they are added because out is a LinkedHashSet.
        out.add(segment)
    }

    /**
     *
     * @param segmentStartTimeUs segment start time in microseconds
     * @param baseUrl segment base URL
     * @param rangedUri segment ranged URI
     * @param out set of segments
     * @param cacheStartUs segment cache start time in microseconds
     * @param cacheEndUs segment cache end time in microseconds
     * @return true if the segment was added
     */
    protected fun addSegmentIfCached(segmentStartTimeUs: Long, baseUrl: String,
                                     rangedUri: RangedUri, out: LinkedHashSet<c0_2.d_2>,
                                     cacheStartUs: Long, cacheEndUs: Long): Boolean {
        if (isSegmentCached(cacheStartUs, cacheEndUs, segmentStartTimeUs)) {
            addSegment(segmentStartTimeUs, baseUrl, rangedUri, out)
            return true
        }
        return false
    }

    fun download(downloaderProgressListener: w_2.a_2) = a(downloaderProgressListener)

    /**
     * The cache end time: the bookmark plus the prefetch cache duration.
     * @return Cache end time in microseconds
     */
    protected fun getCacheDurationUs(): Long {
        // This returns an absolute end time, not a duration: the bookmark plus the prefetch time.
        return t0_2.M0(bookmarkMs) + t0_2.M0(prefetchCacheDurationMs)
    }

    /**
     * The cache start time: the bookmark minus the pre-bookmark padding.
     * Cache will never start at a time less than 0us - such values are clamped to 0us.
     * @return Cache start time in microseconds
     */
    protected fun getCacheStartOffsetUs(): Long {
        val bookmarkUs = t0_2.M0(bookmarkMs)
        val cachePaddingUs = t0_2.M0(preBookmarkPaddingMs)
        // For example, a bookmark of 10 s with 30 s of padding gives a negative offset, which is
        // clamped to 0.
        val offsetUs = bookmarkUs - cachePaddingUs
        return max(0L, offsetUs)
    }
}
