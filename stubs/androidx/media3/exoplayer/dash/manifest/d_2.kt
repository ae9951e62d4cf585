// Stands in for the modified Media3's accessors of DASH manifest fields (d_2 and the top-level
// B/f/g/u): segment base, raw segment duration, timescale, segment timeline and the manifest's
// producer reference time. The served Media3 keeps the first four package-private; they are read
// here from the same package. It has no producer reference time in DASH manifests, so h() finds
// none.
package androidx.media3.exoplayer.dash.manifest

/** A manifest's producer reference: wall clock [c] (ms) at presentation time [a] (s). */
class ProducerReference(@JvmField val c: Long, private val presentationTimeSeconds: Double) {
    fun a(): Double = presentationTimeSeconds
}

object d_2 {
    /** The representation's segment base. */
    @JvmStatic fun t(representation: Representation.MultiSegmentRepresentation): SegmentBase.MultiSegmentBase =
        representation.segmentBase

    /** The segment base's raw segment duration, in timescale units. */
    @JvmStatic fun f(segmentBase: SegmentBase.MultiSegmentBase): Long = segmentBase.duration

    /** The segment base's timescale (units per second). */
    @JvmStatic fun B(segmentBase: SegmentBase): Long = segmentBase.timescale

    /** The manifest's producer reference time; the served Media3 parses none. */
    @JvmStatic fun h(manifest: DashManifest): ProducerReference? = null
}

/** The segment base's timescale (units per second). */
fun B(segmentBase: SegmentBase): Long = segmentBase.timescale

/** The segment base's raw segment duration, in timescale units. */
fun f(segmentBase: SegmentBase.MultiSegmentBase): Long = segmentBase.duration

/** A timeline element's duration, in timescale units. */
fun g(element: SegmentBase.SegmentTimelineElement): Long = element.duration

/** The segment base's timeline, or null when it has none. */
fun u(segmentBase: SegmentBase.MultiSegmentBase): List<SegmentBase.SegmentTimelineElement>? = segmentBase.segmentTimeline
