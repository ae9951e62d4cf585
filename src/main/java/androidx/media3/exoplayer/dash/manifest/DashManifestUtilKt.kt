/*
 * Gives the DASH manifest code access to segment, representation and manifest values, some of them
 * through reflection on declared fields, and builds modified copies of segment lists, segment
 * templates, periods and manifests. The copy functions take every value they do not receive as an
 * argument from the receiver, often through the getters defined here, so a copy differs from its
 * source only in the parameters passed. Two setters instead change an existing segment base in
 * place. The last getter walks a manifest's periods to find the first producer reference time that
 * matches the string "encoder".
 */
package androidx.media3.exoplayer.dash.manifest

import android.annotation.SuppressLint
import android.net.Uri

// Reflective access to manifest fields that are private or final in this build of the library.
private val segmentBaseField = Representation.MultiSegmentRepresentation::class.java
    .getDeclaredField("j")
    .apply { isAccessible = true }

/**
 * Each field lookup runs when this file's top-level properties are initialized. If a named field
 * is absent, getDeclaredField throws NoSuchFieldException and none of the members here can be
 * used.
 */
private val timeShiftBufferDepthField = SegmentBase.MultiSegmentBase::class.java
    .getDeclaredField("g").apply { isAccessible = true }

private val periodStartUnixTimeField = SegmentBase.MultiSegmentBase::class.java
    .getDeclaredField("h").apply { isAccessible = true }

private val availabilityTimeOffsetField = SegmentBase.MultiSegmentBase::class.java
    .getDeclaredField("i").apply { isAccessible = true }

private val segmentTimelineField = SegmentBase.MultiSegmentBase::class.java
    .getDeclaredField("f")
    .apply { isAccessible = true }

private val startNumberField =
    SegmentBase.MultiSegmentBase::class.java.getDeclaredField("d")
        .apply { isAccessible = true }

/**
 * Field.get boxes a primitive long, so the cast to Long succeeds only when the reflected field
 * holds a long; any other type throws ClassCastException.
 */
internal val SegmentBase.MultiSegmentBase.timeShiftBufferDepth
    get() = timeShiftBufferDepthField.get(this) as Long

internal val SegmentBase.timescale
    get() = timescale

internal val SegmentBase.MultiSegmentBase.availabilityTimeOffset
    get() = availabilityTimeOffsetField.get(this) as Long

/**
 * The parameters default to the receiver's own values, and every other argument always comes from
 * the receiver. For example, copySegmentList(mediaSegments = emptyList()) keeps the source
 * initialization and timeline and changes only the segment list.
 */
@SuppressLint("VisibleForTests")
fun SegmentBase.SegmentList.copySegmentList(
    initialization: RangedUri? = this.initialization,
    timeline: List<SegmentBase.SegmentTimelineElement>? = this.segmentTimeline,
    mediaSegments: List<RangedUri>? = this.mediaSegments
): SegmentBase.SegmentList {
    return m_2.newSegmentList(
        initialization,
        timescale,
        startNumberBase,
        startNumber,
        duration,
        timeline,
        availabilityTimeOffsetUs,
        mediaSegments,
        timeShiftBufferDepth,
        periodStartUnixTime
    )
}

/**
 * Replaces only the timeline and start number. Unlike copySegmentList, it passes the availability
 * offset read through the reflective availabilityTimeOffset getter.
 */
fun SegmentBase.SegmentList.copySegmentListWithStartNumber(
    timeline: List<SegmentBase.SegmentTimelineElement>?,
    startNumber: Long,
): SegmentBase.SegmentList {
    return m_2.newSegmentList(
        initialization,
        timescale,
        startNumberBase,
        startNumber,
        duration,
        timeline,
        availabilityTimeOffset,
        mediaSegments,
        timeShiftBufferDepth,
        periodStartUnixTime
    )
}

/**
 * Keeps the initialization, end number, duration and both templates from the receiver, and swaps
 * in the given timeline and start number, which the caller must supply.
 */
@SuppressLint("VisibleForTests")
fun SegmentBase.SegmentTemplate.copySegmentTemplate(
    timeline: List<SegmentBase.SegmentTimelineElement>?,
    startNumber: Long,
): SegmentBase.SegmentTemplate {

    return m_2.newSegmentTemplate(
        initialization,
        timescale,
        startNumberBase,
        startNumber,
        endNumber,
        duration,
        timeline,
        availabilityTimeOffsetUs,
        initializationTemplate,
        mediaTemplate,
        timeShiftBufferDepth,
        periodStartUnixTime
    )
}

val SegmentBase.MultiSegmentBase.indexDuration
    get() = duration

val SegmentBase.MultiSegmentBase.periodStartUnixTime: Long
    get() = periodStartUnixTimeField.get(this) as Long

val SegmentBase.startNumberBase
    get() = presentationTimeOffset

val SegmentBase.initialization
    get() = initialization

val SegmentBase.SegmentTemplate.initializationTemplate
    get() = initializationTemplate

val SegmentBase.SegmentList.mediaSegments
    get() = mediaSegments

val SegmentBase.SegmentTemplate.indexTemplate
    get() = mediaTemplate

/**
 * Only periods lacks a default, so every call names it. For example, createMpd(periods =
 * listOf(p)) yields a manifest identical to the receiver except for its periods.
 */
fun DashManifest.createMpd(
    availabilityStartTimeMs: Long = this.availabilityStartTimeMs,
    durationMs: Long = this.durationMs,
    minBufferTimeMs: Long = this.minBufferTimeMs,
    dynamic: Boolean = this.dynamic,
    minUpdatePeriodMs: Long = this.minUpdatePeriodMs,
    timeShiftBufferDepthMs: Long = this.timeShiftBufferDepthMs,
    suggestedPresentationDelayMs: Long = this.suggestedPresentationDelayMs,
    publishTimeMs: Long = this.publishTimeMs,
    programInformation: ProgramInformation? = this.programInformation,
    utcTiming: UtcTiming? = this.utcTiming,
    serviceDescription: ServiceDescription? = this.serviceDescription,
    location: Uri? = this.location,
    periods: List<Period>
): DashManifest = DashManifest(
    availabilityStartTimeMs,
    durationMs,
    minBufferTimeMs,
    dynamic,
    minUpdatePeriodMs,
    timeShiftBufferDepthMs,
    suggestedPresentationDelayMs,
    publishTimeMs,
    programInformation,
    utcTiming,
    serviceDescription,
    location,
    periods
)

/**
 * The period id is always taken from the receiver and cannot be changed through this function.
 */
fun Period.createPeriod(
    startMs: Long = this.startMs,
    adaptationSets: List<AdaptationSet> = this.adaptationSets,
    eventStreams: List<EventStream> = this.eventStreams
) = Period(id, startMs, adaptationSets, eventStreams)

/**
 * Reads the private field directly; if it holds null, the cast to non-null SegmentBase throws.
 */
val Representation.MultiSegmentRepresentation.segmentBase: SegmentBase
    get() = segmentBaseField.get(this) as SegmentBase

val Representation.MultiSegmentRepresentation.multiSegmentBase: SegmentBase.MultiSegmentBase
    @SuppressLint("VisibleForTests")
    get() = segmentBase

val SegmentBase.MultiSegmentBase.segmentTimeline: List<SegmentBase.SegmentTimelineElement>?
    get() = segmentTimeline

/**
 * Writes into the receiver itself rather than making a copy, so every holder of this segment base
 * sees the new timeline.
 */
fun SegmentBase.MultiSegmentBase.setSegmentTimeline(
    segmentTimeline: List<SegmentBase.SegmentTimelineElement>
) = segmentTimelineField.set(this, segmentTimeline)

/**
 * Reading goes through the member, while writing sets field d reflectively, which mutates the
 * receiver in place just as setSegmentTimeline does.
 */
var SegmentBase.MultiSegmentBase.startNumber: Long
    get() = startNumber
    set(startNumber) = startNumberField.set(this, startNumber)

val SegmentBase.SegmentTimelineElement.segmentStartTime
    get() = startTime

val SegmentBase.SegmentTimelineElement.segmentDuration
    get() = duration

/**
 * Converts timescale units to milliseconds, e.g. startTime 90000 at timescale 90000 gives 1000.
 * Going through Double keeps millisecond precision for realistic startTime values.
 */
fun SegmentBase.SegmentTimelineElement.segmentTimeInMs(segmentBase: SegmentBase.MultiSegmentBase) =
    (startTime.toDouble() / segmentBase.timescale * 1000).toLong()

// Looks for an "encoder" producer reference time on the representations of a period first,
// then on the adaptation set, then on the period itself.
val DashManifest.encoderReferenceTime: i_2?
    get() {
        // Periods are searched in index order and the first hit returns at once, so an earlier
        // period's entry wins over any later one.
        for (periodIndex in 0 until periodCount) {
            val period = getPeriod(periodIndex)
            for (adaptationSet in period.adaptationSets) {
                // This scan covers the representations of every adaptation set in the period, not
                // just the current one, so its result is the same on each pass. Only when it is
                // empty is the current set's own list searched.
                val encoderReferenceTime = period.adaptationSets.flatMap { it.representations }
                    .flatMap { it.producerReferenceTimes }
                    .filter { it.b == "encoder" }
                    .let { encoderTimes ->
                        if (encoderTimes.isNotEmpty()) encoderTimes.first()
                        else adaptationSet.producerReferenceTimes.firstOrNull { it.b == "encoder" }
                    }

                if (encoderReferenceTime != null) {
                    return encoderReferenceTime
                }
            }
            // Reached only after no adaptation set of this period gave an entry.
            val periodEncoderReferenceTime =
                period.producerReferenceTimes.firstOrNull { it.b == "encoder" }
            if (periodEncoderReferenceTime != null) {
                return periodEncoderReferenceTime
            }
        }

        // This is also the result when the manifest has no periods.
        return null
    }
