package androidx.media3.exoplayer.dash.manifest

import java.lang.reflect.Field

/* Fields of the segment classes are read reflectively */
internal val segmentIndexField: Field =
    Representation.MultiSegmentRepresentation::class.java.getDeclaredField("j").apply {
        isAccessible = true
    }

/**
 * Reflection on field "g" ties this accessor to the compiled layout of this media3 build; a
 * renamed field fails here when the file's properties are first initialised.
 */
private val startNumberField = SegmentBase.MultiSegmentBase::class.java.getDeclaredField("g").apply {
    isAccessible = true
}

private val presentationTimeOffsetField = SegmentBase.MultiSegmentBase::class.java.getDeclaredField("h").apply {
    isAccessible = true
}

/**
 * Reads the stored value unchanged; the cast fails if the field is not a Long.
 */
val SegmentBase.MultiSegmentBase.presentationTimeOffset: Long
    get() = presentationTimeOffsetField.get(this) as Long

val SegmentBase.MultiSegmentBase.startNumber: Long
    get() = startNumberField.get(this) as Long

private val timescaleField = SegmentBase.MultiSegmentBase::class.java.getDeclaredField("i").apply {
    isAccessible = true
}

private val initializationField = SegmentBase.MultiSegmentBase::class.java.getDeclaredField("f").apply {
    isAccessible = true
}

private val durationField = SegmentBase.MultiSegmentBase::class.java.getDeclaredField("d").apply {
    isAccessible = true
}

/**
 * Returns the first ProducerReferenceTime whose b equals "encoder", or null when no period carries
 * one.
 */
fun DashManifest.findEncoderReferenceTime(): ProducerReferenceTime? {
    // producerReferenceTime is searched on Representation, AdaptationSet and Period level
    var prt: ProducerReferenceTime? = null
    // Periods are scanned in order, so an earlier period's match wins over later ones.
    for (periodIndex in 0 until periodCount) {
        val period = getPeriod(periodIndex)

        for (adaptationSet in period.adaptationSets) {
            // first search on representation level
            prt = period.adaptationSets.flatMap { it.representations }.flatMap  { it.h }.firstOrNull { it.b == "encoder" }
            // then on adaptation set level if missing
            if (prt == null)
                // Adaptation-set level is consulted only when no representation in the period
                // matched.
                prt = adaptationSet.g.firstOrNull { it.b == "encoder" }

            // Stop if found on current adaptation set or break the loop if reached the last one
            if (prt != null)
                break
        }
        // then on period level if missing
        if (prt == null)
            // Period level is the last fallback for this period.
            prt = period.e.firstOrNull { it.b == "encoder" }
        // Stop if found on current period or break the loop if reached the last one
        if(prt != null)
            break
    }
    return prt
}

fun DashManifest.withOverrides(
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
    periods: List<Period>
): DashManifest {
    // location is always taken from this manifest; it cannot be overridden.
    return DashManifest(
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
}
