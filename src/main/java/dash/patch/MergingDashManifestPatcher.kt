/*
 * Keeps one accumulated DASH manifest across successive manifest loads. Each load through f parses
 * the new manifest with the supplied def function and merges it into the previous result, so
 * periods and segments seen earlier stay in the result. Merging aligns periods by start time,
 * appends or prepends unseen periods and unions the segment timelines of matching representations.
 * It can then trim the result to the time-shift buffer depth, counting back from the newest
 * period. State lives in mergedManifest and fallback: d resets both, and an
 * UnsupportedOperationException during a merge switches to fallback, after which each load returns
 * the freshly parsed manifest and e stops rewriting URIs.
 */
package dash.patch

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.exoplayer.dash.manifest.AdaptationSet
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.EventStream
import androidx.media3.exoplayer.dash.manifest.Period
import androidx.media3.exoplayer.dash.manifest.Representation
import androidx.media3.exoplayer.dash.manifest.Representation.MultiSegmentRepresentation
import androidx.media3.exoplayer.dash.manifest.SegmentBase.MultiSegmentBase
import androidx.media3.exoplayer.dash.manifest.SegmentBase.SegmentList
import androidx.media3.exoplayer.dash.manifest.SegmentBase.SegmentTemplate
import androidx.media3.exoplayer.dash.manifest.SegmentBase.SegmentTimelineElement
import androidx.media3.exoplayer.dash.manifest.c
import androidx.media3.exoplayer.dash.manifest.d
import androidx.media3.exoplayer.dash.manifest.p
import androidx.media3.exoplayer.dash.manifest.u
import androidx.media3.exoplayer.dash.manifest.i
import androidx.media3.exoplayer.dash.manifest.v
import androidx.media3.exoplayer.dash.manifest.w
import androidx.media3.exoplayer.dash.manifest.x
import androidx.media3.exoplayer.dash.manifest.y
import androidx.media3.exoplayer.dash.manifest.z
import util.MediaTimeUtil
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import java.io.InputStream
import logging.LogTag
import logging.logTag

/**
 * When trimToTimeShiftBufferDepth is false the merged manifest is never trimmed; uriResolver
 * rewrites each URI passed to e unless fallback is set.
 */
class MergingDashManifestPatcher(
    private val trimToTimeShiftBufferDepth: Boolean,
    private val uriResolver: (Uri) -> Uri
) : DashManifestPatcher {
    private val tag by lazy { logTag() }
    /**
     * Result of the last merge, fed back into the next one by f; null makes the next load start
     * afresh from the parsed manifest.
     */
    private var mergedManifest: DashManifest? = null
    /**
     * Once true, merging and URI rewriting are both bypassed until d is called with false.
     */
    private var fallback: Boolean = false

    /**
     * Clearing mergedManifest here means a reset never merges new data into a manifest built
     * before the reset.
     */
    override fun d(fallback: Boolean) {
        mergedManifest = null
        this.fallback = fallback
    }

    /**
     * In fallback mode the URI is returned as is, so uriResolver is bypassed.
     */
    override fun e(uri: Uri): Uri = if (fallback) uri else uriResolver(uri)

    /**
     * The data stream is not read here; parsing is left to def, and the parsed manifest is merged
     * with the previous result before being stored and returned.
     */
    override fun f(uri: Uri, data: InputStream, def: (Uri) -> DashManifest): DashManifest {
        mergedManifest = mergeManifests(mergedManifest, def(uri))
        // mergeManifests never returns null, so this assertion cannot fail; if the merge throws,
        // this line is not reached.
        return mergedManifest!!
    }

    override fun g(): Long = 250L

    /**
     * Drops periods and segments older than the time-shift buffer depth by walking back from the
     * last period and subtracting each period's duration. Example: depth 30000 ms, last period
     * 20000 ms, previous period 15000 ms: after the last period 10000 ms remain, the previous
     * period overflows by 5000 ms, so it is pruned against its end time minus 10000 ms and every
     * earlier period is dropped.
     */
    private fun trimToBufferDepth(dashManifest: DashManifest): DashManifest {
        // A non-positive depth, including C.TIME_UNSET which is negative, means no limit, so
        // nothing is trimmed.
        if (!trimToTimeShiftBufferDepth || dashManifest.timeShiftBufferDepthMs <= 0) {
            return dashManifest
        }
        // Working copy of all periods; its indices match the manifest's until the single removal
        // below.
        val periods = dashManifest.filterPeriods(keepAllForTrim).toMutableList()
        var timeShiftRemaining = dashManifest.timeShiftBufferDepthMs
        for (i in (0 until dashManifest.periodCount).reversed()) {
            val period = dashManifest.getPeriod(i)

            // first() throws NoSuchElementException if the period has no adaptation set or
            // representation.
            val remainingAfterPeriod = timeShiftRemaining - period.computePeriodDuration

            if (remainingAfterPeriod < 0) {
                // the time shift buffer ends inside this period: prune it and drop all earlier periods
                val shouldKeepPeriod =
                    period.pruneOldSegments(period.computePeriodEndTime - timeShiftRemaining)
                // A period left with no segments after pruning is removed rather than kept empty.
                if (shouldKeepPeriod) {
                    periods[i] = period
                } else {
                    periods.removeAt(i)
                }
                // Every period before index i lies wholly outside the buffer depth.
                val toBeRemovedPeriodIndex = i - 1;
                // Removal is by equality with the manifest's own periods, so it does not depend on
                // indices shifted by removeAt.
                for (j in (0..toBeRemovedPeriodIndex).reversed()) {
                    dashManifest.getPeriod(j).let(periods::remove)
                }
                return dashManifest.p(periods = periods)
            }
            timeShiftRemaining = remainingAfterPeriod
        }
        // Reached when all periods fit into the depth, leaving the manifest unchanged.
        return dashManifest
    }

    /**
     * Merging needs a previous result, no fallback, and multi-segment representations throughout
     * the new manifest; otherwise the new manifest replaces the old one outright.
     */
    private fun mergeManifests(old: DashManifest?, newManifest: DashManifest): DashManifest =
        if (fallback || old == null || !newManifest.allRepresentationsMultiSegment()) {
            newManifest
        } else try {
            trimToBufferDepth(mergeMatchingPeriods(old, newManifest).let {
                // If the dynamic flag differs between loads, the merged periods are kept but the
                // manifest is rebuilt as static with the new duration.
                if (old.dynamic == newManifest.dynamic) it else it.rebuildManifest(newManifest)
            })
        } catch (e: UnsupportedOperationException) {
            LogTag.w(tag, e, "WARNING! Merging manifest is impossible. Fallback to normal manifest handling")
            // d(true) clears mergedManifest and sets fallback, so the next load returns the parsed
            // manifest; the exception is still rethrown, so this load fails.
            d(true);
            throw e
        }

    /**
     * Aligns new periods with old ones by start time. Example: old starts 0 and 60000, new starts
     * 60000 with the same id and 120000: the second old period is merged and a third is appended.
     * When no branch below makes a change, old itself is returned.
     */
    private fun mergeMatchingPeriods(old: DashManifest, newManifest: DashManifest): DashManifest {
        var changed = false
        // Sorting puts the earliest old period at index 0 and the latest at the last index;
        // indexing assumes at least one old period.
        val oldPeriods = old.filterPeriods(keepAllForMerge).sortedWith(periodStartComparator).toMutableList()

        val firstPeriod = oldPeriods[0]
        val firstPeriodStart = firstPeriod.startMs;

        val lastPeriod = oldPeriods[oldPeriods.size - 1]
        val lastPeriodStart = lastPeriod.startMs

        // Counts periods prepended at the front, so the original first period sits at this index
        // when merged into.
        var offset = 0
        // Branches are checked in order, so with a single old period a matching start takes the
        // last-period branch; a new period starting strictly between the first and last old starts
        // matches no branch and is ignored.
        newManifest.forEachPeriod { _, period ->
            when {
                period.startMs == lastPeriodStart -> {
                    // A matching start with a null or different id leaves the old last period
                    // untouched.
                    if (period.id != null && period.id == lastPeriod.id) {
                        //the last period intersects with old periods - merge it
                        oldPeriods[oldPeriods.size - 1] = mergePeriods(lastPeriod, period)
                        changed = true
                    }
                }

                lastPeriodStart < period.startMs -> {
                    //there is a new period - add it
                    oldPeriods.add(period)
                    changed = true
                }

                firstPeriodStart > period.startMs -> {
                    //there is an old period - add it
                    oldPeriods.add(0, period)
                    offset++
                    changed = true
                }

                firstPeriodStart == period.startMs -> {
                    //merge
                    oldPeriods[offset] = mergePeriods(firstPeriod, period)
                    changed = true
                }
            }
        }
        return if (!changed) {
            old
        } else {
            // Keeps the earliest availability start, the smallest minBufferTime and
            // minUpdatePeriod, and the largest time-shift depth and presentation delay; duration,
            // publish time and descriptive fields come from the new manifest.
            old.p(
                availabilityStartTimeMs = minOf(old.availabilityStartTimeMs, newManifest.availabilityStartTimeMs),
                durationMs = newManifest.durationMs,
                minBufferTimeMs = minOf(old.minBufferTimeMs, newManifest.minBufferTimeMs),
                minUpdatePeriodMs = minOf(old.minUpdatePeriodMs, newManifest.minUpdatePeriodMs),
                timeShiftBufferDepthMs = maxOf(old.timeShiftBufferDepthMs, newManifest.timeShiftBufferDepthMs),
                suggestedPresentationDelayMs = maxOf(old.suggestedPresentationDelayMs, newManifest.suggestedPresentationDelayMs),
                publishTimeMs = newManifest.publishTimeMs,
                programInformation = newManifest.programInformation,
                utcTiming = newManifest.utcTiming,
                serviceDescription = newManifest.serviceDescription,
                periods = oldPeriods.sortedWith(periodStartOrderComparator)
            )
        }
    }

    /**
     * Keeps the old period's id, start and asset identifier; only adaptation sets and event
     * streams take new data.
     */
    private fun mergePeriods(oldPeriod: Period, newPeriod: Period): Period {
        return Period(
            oldPeriod.id,
            oldPeriod.startMs,
            mergeAdaptationSets(oldPeriod, newPeriod),
            mergeEventStreams(oldPeriod, newPeriod),
            oldPeriod.assetIdentifier
        )
    }

    /**
     * New streams come first, so among streams sharing an id() value the new one wins. Example:
     * old [a, b], new [b', c] gives [b', c, a].
     */
    private fun mergeEventStreams(oldPeriod: Period, newPeriod: Period): List<EventStream> =
        hashSetOf<String>().let { tagSet ->
            mutableListOf<EventStream>().let { result ->
                newPeriod.eventStreams
                    .plus(oldPeriod.eventStreams)
                    .forEach { if (tagSet.add(it.id())) result.add(it) }
                result
            }
        }

    /**
     * Pairs adaptation sets and representations by position, so at each index the old period must
     * have at least as many of each as the new one; extra old entries are dropped. Each
     * representation keeps its old metadata and gets a segment base built from both timelines.
     */
    @Throws(UnsupportedOperationException::class)
    private fun mergeAdaptationSets(oldPeriod: Period, newPeriod: Period): List<AdaptationSet> =
        mutableListOf<AdaptationSet>().apply {
            newPeriod.adaptationSets.forEachIndexed { a, newAdaptationSet ->
                val oldAdaptationSet = oldPeriod.adaptationSets[a]
                val representations = mutableListOf<Representation>().apply {
                    newAdaptationSet.representations.forEachIndexed { r, newRepresentation ->
                        val newRepresentationMulti = newRepresentation as MultiSegmentRepresentation
                        // These casts throw ClassCastException if an old representation or segment
                        // base is not multi-segment.
                        val oldRepresentationMulti = oldAdaptationSet.representations[r] as MultiSegmentRepresentation
                        val newSegmentBase = newRepresentationMulti.i() as MultiSegmentBase
                        val oldSegmentBase = oldRepresentationMulti.i() as MultiSegmentBase
                        // Mismatched segment base classes throw UnsupportedOperationException,
                        // which mergeManifests turns into fallback mode.
                        if (oldSegmentBase.javaClass != newSegmentBase.javaClass) {
                            throw UnsupportedOperationException("segmentBase doesn't match: ${oldSegmentBase.javaClass.name} vs ${newSegmentBase.javaClass.name}")
                        } else {
                            // A missing timeline counts as empty, so the merged timeline then
                            // holds only the other side's elements.
                            val oldSegmentTimeline = oldSegmentBase.u() ?: emptyList()
                            val newSegmentTimeline = newSegmentBase.u() ?: emptyList()
                            // Elements present in both timelines appear once after distinct, then
                            // are ordered by segmentTimeComparator.
                            val mergedSet = (oldSegmentTimeline + newSegmentTimeline)
                                .distinct()
                                .sortedWith(segmentTimeComparator)
                            // The class of the old base picks the rebuild call; both receive the
                            // merged timeline and the smaller x() of the two bases.
                            val mergedBaseMulti =
                                if (oldSegmentBase is SegmentTemplate) {
                                    oldSegmentBase.d(
                                        mergedSet,
                                        minOf(oldSegmentBase.x(), newSegmentBase.x())
                                    )
                                } else if (oldSegmentBase is SegmentList) {
                                    oldSegmentBase.c(
                                        mergedSet,
                                        minOf(oldSegmentBase.x(), newSegmentBase.x())
                                    )
                                } else {
                                    throw UnsupportedOperationException("Not supported segment base: ${oldSegmentBase.javaClass.name}")
                                }
                            add(
                                MultiSegmentRepresentation(
                                    oldRepresentationMulti.revisionId,
                                    oldRepresentationMulti.format,
                                    oldRepresentationMulti.baseUrls,
                                    mergedBaseMulti,
                                    oldRepresentationMulti.inbandEventStreams,
                                    oldRepresentationMulti.essentialProperties,
                                    oldRepresentationMulti.supplementalProperties
                                )
                            )
                        }
                    }
                }
                // The adaptation set keeps its old id, type and descriptors with the merged
                // representations.
                add(
                    AdaptationSet(
                        oldAdaptationSet.id,
                        oldAdaptationSet.type,
                        representations,
                        oldAdaptationSet.accessibilityDescriptors,
                        oldAdaptationSet.essentialProperties,
                        oldAdaptationSet.supplementalProperties
                    )
                )
            }
        }

    /**
     * Rebuilds this manifest from its own periods as a static manifest with the duration of [newManifest].
     */
    private fun DashManifest.rebuildManifest(newManifest: DashManifest): DashManifest =
        p(
            durationMs = newManifest.durationMs,
            dynamic = false,
            minUpdatePeriodMs = C.TIME_UNSET,
            timeShiftBufferDepthMs = C.TIME_UNSET,
            publishTimeMs = C.TIME_UNSET,
            periods = buildList {
                addAll(filterPeriods(keepAll))
            }
        )

    /**
     * Keeps timeline elements whose z(baseMulti) is at least olderThan, then calls w with the old
     * x() plus the number removed and v with the kept list. Example: 10 elements, 4 below
     * olderThan, x() of 5 give w(9) and v with 6 elements. Returns true if any representation kept
     * an element, which tells trimToBufferDepth whether to keep the period.
     */
    private fun Period.pruneOldSegments(olderThan: Long): Boolean {
        var smthKept = false
        adaptationSets.forEach { adaptationSet ->
            adaptationSet.representations.forEach { representation ->
                val representationMulti = representation as MultiSegmentRepresentation
                val baseMulti = representationMulti.i() as MultiSegmentBase
                val originalSet = baseMulti.u() ?: emptyList()
                val keptSet = originalSet.filter { segment ->
                    segment.z(baseMulti) >= olderThan
                }
                if (keptSet.size != originalSet.size) {
                    originalSet.minus(keptSet.toSet()).forEach { _ ->
                    }
                }
                baseMulti.w(baseMulti.x() + (originalSet.size - keptSet.size))
                baseMulti.v(keptSet)
                if (keptSet.isNotEmpty()) {
                    smthKept = true
                }
            }
        }
        return smthKept
    }

    /**
     * Computes the duration of this period by summing the segment durations of its first representation.
     */
    private val Period.computePeriodDuration: Long
        get() = MediaTimeUtil.usToMs(with(adaptationSets.first().representations.first() as MultiSegmentRepresentation) {
            // Segment numbers run from firstSegmentNum for getSegmentCount(C.TIME_UNSET) segments;
            // durations are summed in microseconds and converted to milliseconds. Example: three
            // segments of 2000000 us give 6000 ms.
            firstSegmentNum.run {
                var duration = 0L
                for (i in this until this + getSegmentCount(C.TIME_UNSET)) {
                    duration += getDurationUs(i, C.TIME_UNSET)
                }
                duration
            }
        })

    /**
     * Computes the end time of this period from its first representation: its presentation time offset
     * (or the period start if the offset is zero), the time of its first segment and its segment durations.
     */
    private val Period.computePeriodEndTime: Long
        get() {
            // Example: startMs 10000, presentationTimeOffsetUs 0, first segment time 0 and three
            // 2-second segments give 10000 + 0 + 6000 = 16000 ms.
            val periodStartUs = MediaTimeUtil.msToUs(startMs)
            return MediaTimeUtil.usToMs(with(adaptationSets.first().representations.first() as MultiSegmentRepresentation) {
                firstSegmentNum.run {
                    var duration = 0L
                    for (i in this until this + getSegmentCount(C.TIME_UNSET)) {
                        duration += getDurationUs(i, C.TIME_UNSET)
                    }
                    (if (presentationTimeOffsetUs != 0L) presentationTimeOffsetUs else periodStartUs) + getTimeUs(this) + duration
                }
            })
        }

    /**
     * Defines sort order for periods - by start time, earliest first
     */
    private class PeriodStartComparator : Comparator<Period> {
        override fun compare(o1: Period, o2: Period): Int {
            return o1.startMs.compareTo(o2.startMs)
        }
    }

    /**
     * Defines sort order for periods - by start time, natural ordering
     */
    private class PeriodStartOrderComparator : Comparator<Period> {
        override fun compare(o1: Period, o2: Period): Int {
            return o1.startMs.compareTo(o2.startMs)
        }
    }

    /**
     * Defines sort order for segmentTimes - earliest first
     */
    private class SegmentTimeComparator : Comparator<SegmentTimelineElement> {
        override fun compare(o1: SegmentTimelineElement, o2: SegmentTimelineElement): Int {
            return o1.y().compareTo(o2.y())
        }
    }

    companion object {
        private val keepAll: (Int, Period) -> Boolean = { _, _ -> true }
        private val keepAllForTrim: (Int, Period) -> Boolean = { _, _ -> true }
        private val keepAllForMerge: (Int, Period) -> Boolean = { _, _ -> true }

        /**
         * Both period comparators order by startMs ascending; sortedWith is stable, so periods
         * with equal starts keep their list order.
         */
        private val periodStartComparator = PeriodStartComparator()
        private val periodStartOrderComparator = PeriodStartOrderComparator()
        private val segmentTimeComparator = SegmentTimeComparator()

        /**
         * Visits periods by index in manifest order.
         */
        private fun DashManifest.forEachPeriod(action:(Int, Period) -> Unit) {
            (0 until periodCount).forEach { action(it, getPeriod(it)) }
        }

        /**
         * Collects matching periods in index order; with an always-true predicate this is a plain
         * copy of the period list.
         */
        private fun DashManifest.filterPeriods(predicate:(Int, Period) -> Boolean): List<Period> = buildList {
            (0 until periodCount).forEach {
                val period = getPeriod(it)
                if (predicate(it, period)) add(period)
            }
        }

        /**
         * True only if no period has a non-multi-segment representation; a manifest with no
         * periods also gives true.
         */
        private fun DashManifest.allRepresentationsMultiSegment(): Boolean =
            filterPeriods(dropPeriod).isEmpty()

        /**
         * Matches periods that contain at least one representation that is not multi-segment.
         */
        private val dropPeriod: (Int, Period) -> Boolean = { _, period ->
            period.adaptationSets.any { adaptationSet ->
                adaptationSet.representations.any { representation ->
                    representation !is MultiSegmentRepresentation
                }
            }
        }
    }
}
