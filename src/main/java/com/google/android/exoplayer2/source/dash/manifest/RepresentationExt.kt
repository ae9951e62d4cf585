/*
 * Kotlin extension functions expose fields of the DASH SegmentBase types. Plain getters read
 * values directly, while the functions taking a java.lang.reflect.Field read or write through it,
 * so the caller must pass a matching, accessible Field. The Ms helpers turn timeline ticks into
 * milliseconds.
 */
package com.google.android.exoplayer2.source.dash.manifest

import java.lang.reflect.Field

/**
 * The Field must hold a Long on this object, or the cast throws ClassCastException.
 */
public fun SegmentBase.MultiSegmentBase.availabilityTimeOffsetUs(f : Field) : Long = f.get(this) as Long

public fun SegmentBase.SegmentTimelineElement.duration() : Long = duration

public fun SegmentBase.SegmentTimelineElement.durationMs(segmentBase : SegmentBase.MultiSegmentBase) : Long
{
    // Divides ticks by timescale, then scales to milliseconds; for example, 45000 ticks at
    // timescale 90000 gives 0.5 × 1000 = 500 ms, with fractions truncated.
    return ((duration.toFloat() / segmentBase.timescale) * 1000L).toLong()
}

public fun SegmentBase.SegmentTemplate.endNumber() : Long = endNumber

public fun SegmentBase.initialization() : RangedUri? = initialization

public fun SegmentBase.SegmentTemplate.initializationTemplate() : UrlTemplate? = initializationTemplate

public fun SegmentBase.SegmentList.mediaSegments() : List<RangedUri>? = mediaSegments

public fun SegmentBase.SegmentTemplate.mediaTemplate() : UrlTemplate? = mediaTemplate

public fun SegmentBase.MultiSegmentBase.periodStartUnixTimeUs(f : Field) : Long = f.get(this) as Long

public fun SegmentBase.presentationTimeOffsetUs() : Long = presentationTimeOffset

public fun SegmentBase.MultiSegmentBase.segmentTimeline() : List<SegmentBase.SegmentTimelineElement>? = segmentTimeline

/**
 * Replaces the timeline list through reflection.
 */
public fun SegmentBase.MultiSegmentBase.setSegmentTimeline(f : Field, segmentTimeline : List<SegmentBase.SegmentTimelineElement>) { f.set(this, segmentTimeline) }

public fun SegmentBase.MultiSegmentBase.setStartNumber(f : Field, startNumber : Long) { f.set(this, startNumber) }

public fun SegmentBase.MultiSegmentBase.startNumber() : Long = startNumber

public fun SegmentBase.SegmentTimelineElement.startTime() : Long = startTime

public fun SegmentBase.SegmentTimelineElement.startTimeMs(segmentBase : SegmentBase.MultiSegmentBase) : Long
{
    // Uses Double, unlike durationMs; for example, 180000 ticks at timescale 90000 gives 2000 ms.
    return ((startTime.toDouble() / segmentBase.timescale) * 1000L).toLong()
}

public fun SegmentBase.MultiSegmentBase.timeShiftBufferDepthUs(f : Field) : Long = f.get(this) as Long

public fun SegmentBase.timescale() : Long = timescale
