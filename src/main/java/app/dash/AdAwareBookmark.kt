package app.dash

import ads.AdBookmarkCalculator
import ads.AdData
import bookmark.Bookmark
import logging.Logger2
import logging.tagFor

/**
 * Picks the position in the manifest at which playback should start when resuming.
 *
 * For a non-dynamic manifest the resume position is adjusted using the ads parsed from the manifest,
 * unless playback resumes at the very start of a VOD preroll.
 */
internal class AdAwareBookmark(
    private var resumePositionMs: Long,
    private val useDynamicBookmark: Boolean,
) : Bookmark {

    private val logger by lazy { Logger2(tagFor(this)) }

    /**
     * Starts equal to the resume position and changes only when non-dynamic manifest ads are
     * parsed or a new resume position is set.
     */
    private var adAwareBookmarkMs = resumePositionMs

    private fun isAtVodPreroll(firstAd: AdData?): Boolean {
        // True only when both the first ad and the resume position are at zero, meaning playback
        // would begin inside the preroll.
        return firstAd != null && firstAd.startPositionMs == 0L && resumePositionMs == 0L
    }

    /**
     * Whether the dynamic bookmark should be used
     */
    override fun isDynamicBookmark(): Boolean {
        return useDynamicBookmark
    }

    override fun getBookmarkMs(): Long {
        return adAwareBookmarkMs
    }

    // recalculates the bookmark from the most recently parsed manifest ads and the original resume position
    fun onManifestAdsParsed(manifestAds: List<AdData>, isManifestDynamic: Boolean) {
        // A dynamic manifest leaves the bookmark as it was, whether that is the resume position or
        // an earlier calculation.
        if (!isManifestDynamic) {
            adAwareBookmarkMs = if (isAtVodPreroll(manifestAds.firstOrNull())) {
                logger.logDebug { "onManifestAdsParsed resumePositionMs is at start of VOD preroll - will not adjust" }
                // Returning zero rather than a calculated position keeps the preroll so that it
                // plays.
                0L // no need to calculate, just use resumePositionMs to instead start from this VOD preroll
            } else {
                // The calculation always starts from the original resume position, so parsing the
                // same ads again gives the same result.
                AdBookmarkCalculator.calculate(manifestAds, resumePositionMs)
            }
        }
        logger.logDebug { "onManifestAdsParsed resumePositionMs=$resumePositionMs, adAwareBookmarkMs=$adAwareBookmarkMs, isManifestDynamic=$isManifestDynamic" }
    }

    /**
     * Resets both the resume position and the bookmark to the given position
     */
    fun onNewResumePosition(resumePositionMs: Long) {
        // Both values are reset together so that the next manifest parse adjusts from the new
        // position.
        this.resumePositionMs = resumePositionMs
        adAwareBookmarkMs = resumePositionMs
        logger.logDebug { "onNewResumePosition resumePositionMs=$resumePositionMs" }
    }
}
