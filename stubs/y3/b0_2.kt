// Stands in for the producer reference time ('prft' box) that the player SDK's Media3 build hands to
// analytics listeners, known to the SDK by its renamed name y3.b0_2. The served Media3 has no such
// class and never reports one; the SDK only reads the values below.
package y3

import androidx.media3.common.Format

class b0_2(
    /** NTP timestamp of the box: whole seconds in the upper 32 bits, a binary fraction below. */
    @JvmField val b: Long,
    /** Media time of the box, in ticks of [d]. */
    @JvmField val c: Long,
    /** Ticks per second of [c]. */
    @JvmField val d: Long,
    /** The box's flags; 0 is a reference taken at encoding. */
    @JvmField val e: Int,
    /** Format of the track the box came with. */
    @JvmField val f: Format,
) {
    override fun toString(): String = "Prft(ntp=$b, mediaTime=$c, timescale=$d, flags=$e, format=${Format.toLogString(f)})"
}
