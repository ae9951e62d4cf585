/*
 * Pairs each period's time range with the count of ad groups starting before it. createOffsets
 * maps ranges one-to-one in input order and makes ends exclusive except for the latest-ending
 * period.
 */
package app.offset

data class PeriodAdOffset(
    val periodRangeUs: LongRange,
    val numberOfPrecedingAdGroups: Int,
) {
    companion object Factory {
        fun createOffsets(periodTimeRanges: List<LongRange>, adGroupStartTimesUs: LongArray): List<PeriodAdOffset> {
            // Null only for an empty list, and then the loop adds nothing, so the result is empty.
            val latestEnd = periodTimeRanges.maxByOrNull(LongRange::last)?.last
            return buildList(periodTimeRanges.size) {
                periodTimeRanges.forEach { timeRange ->
                    val adGroupCount = adGroupStartTimesUs.count { it < timeRange.first }
                    add(
                        PeriodAdOffset(
                            // Only the period ending last keeps its inclusive end; all others get an exclusive end
                            periodRangeUs = timeRange.takeIf {
                                latestEnd != null && timeRange.last == latestEnd
                            } ?: (timeRange.first until timeRange.last),
                            numberOfPrecedingAdGroups = adGroupCount,
                        )
                    )
                }
            }
        }
    }
}
