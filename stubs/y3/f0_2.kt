// Stands in for Media3's Timeline (androidx.media3.common.Timeline) under its renamed name y3.f0_2.
// It wraps the served Timeline; `a` is the empty timeline.
package y3

open class f0_2(@JvmField val timeline: androidx.media3.common.Timeline) {
    override fun equals(other: Any?): Boolean = other is f0_2 && other.timeline == timeline
    override fun hashCode(): Int = timeline.hashCode()
    override fun toString(): String = "Timeline(windows=${timeline.windowCount}, periods=${timeline.periodCount})"

    companion object {
        /** The timeline with no windows and no periods. */
        @JvmField
        val a: f0_2 = f0_2(androidx.media3.common.Timeline.EMPTY)
    }
}
