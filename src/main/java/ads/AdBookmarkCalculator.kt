package ads

/**
 * Turns a resume position in main content time into a stream position that skips the ads the
 * stream holds before it.
 */
object AdBookmarkCalculator {

    /**
     * Walks the ads in stream order; every ad that starts at or before the position reached so far
     * lies ahead of the resume point, so its duration is added. For example ads at 0 (30 s) and
     * 100 s (20 s) with a resume position of 80 s give 130 s.
     */
    fun calculate(ads: List<AdData>, resumePositionMs: Long): Long {
        var positionMs = resumePositionMs
        for (ad in ads.sortedBy { it.startPositionMs }) {
            if (ad.startPositionMs > positionMs) break
            positionMs += ad.durationMs
        }
        return positionMs
    }
}
