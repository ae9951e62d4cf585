// Stands in for the modified Media3's manifest copy helpers and segment-base accessors that the
// merging DASH manifest patcher uses (p: copy a manifest, i: a representation's segment base,
// u/x/y: segment timeline, start number and element start time, z: element start in ms, c/d: copy a
// segment list/template with a new timeline and start number, v/w: replace a segment base's
// timeline/start number); the served Media3 has none of them. Fields the served Media3 keeps
// package-private are read here from the same package; v/w set its final fields reflectively.
package androidx.media3.exoplayer.dash.manifest

import androidx.media3.common.util.Util

/** A copy of this manifest with the given values (location kept). */
fun DashManifest.p(
    availabilityStartTimeMs: Long = this.availabilityStartTimeMs,
    durationMs: Long = this.durationMs,
    minBufferTimeMs: Long = this.minBufferTimeMs,
    dynamic: Boolean = this.dynamic,
    minUpdatePeriodMs: Long = this.minUpdatePeriodMs,
    timeShiftBufferDepthMs: Long = this.timeShiftBufferDepthMs,
    suggestedPresentationDelayMs: Long = this.suggestedPresentationDelayMs,
    publishTimeMs: Long = this.publishTimeMs,
    programInformation: ProgramInformation? = this.programInformation,
    utcTiming: UtcTimingElement? = this.utcTiming,
    serviceDescription: ServiceDescriptionElement? = this.serviceDescription,
    periods: List<Period>,
): DashManifest = DashManifest(
    availabilityStartTimeMs, durationMs, minBufferTimeMs, dynamic, minUpdatePeriodMs,
    timeShiftBufferDepthMs, suggestedPresentationDelayMs, publishTimeMs, programInformation,
    utcTiming, serviceDescription, location, periods,
)

/** The representation's segment base. */
fun Representation.MultiSegmentRepresentation.i(): SegmentBase.MultiSegmentBase = segmentBase

/** The segment base's timeline, or null when it has none. */
fun SegmentBase.MultiSegmentBase.u(): List<SegmentBase.SegmentTimelineElement>? = segmentTimeline

/** The segment base's start number. */
fun SegmentBase.MultiSegmentBase.x(): Long = startNumber

/** The timeline element's start time, in timescale units. */
fun SegmentBase.SegmentTimelineElement.y(): Long = startTime

/** The timeline element's start time in milliseconds, on [segmentBase]'s timescale. */
fun SegmentBase.SegmentTimelineElement.z(segmentBase: SegmentBase.MultiSegmentBase): Long =
    Util.scaleLargeTimestamp(startTime, 1_000L, segmentBase.timescale)

/** A copy of this segment list with [timeline] and [startNumber]. */
fun SegmentBase.SegmentList.c(timeline: List<SegmentBase.SegmentTimelineElement>, startNumber: Long): SegmentBase.SegmentList =
    MergingSegmentCopies.copy(this, timeline, startNumber)

/** A copy of this segment template with [timeline] and [startNumber]. */
fun SegmentBase.SegmentTemplate.d(timeline: List<SegmentBase.SegmentTimelineElement>, startNumber: Long): SegmentBase.SegmentTemplate =
    MergingSegmentCopies.copy(this, timeline, startNumber)

/** Replaces the segment base's timeline. */
fun SegmentBase.MultiSegmentBase.v(timeline: List<SegmentBase.SegmentTimelineElement>) = setField("segmentTimeline", timeline)

/** Replaces the segment base's start number. */
fun SegmentBase.MultiSegmentBase.w(startNumber: Long) = setField("startNumber", startNumber)

private fun SegmentBase.MultiSegmentBase.setField(name: String, value: Any) {
    SegmentBase.MultiSegmentBase::class.java.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
}
