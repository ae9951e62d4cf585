// Stands in for Media3's Format (androidx.media3.common.Format), known to the player SDK only by its
// renamed name y3.o_2. It carries the served Format and hands each question on to it.
package y3

class o_2(@JvmField val format: androidx.media3.common.Format) {
    /** The format's id (its first field). */
    val a: String? get() = format.id
    /** The format's codecs string: the field after the bitrate, which callers read as k. */
    val l: String? get() = format.codecs
    override fun equals(other: Any?): Boolean = other is o_2 && other.format == format
    override fun hashCode(): Int = format.hashCode()
    override fun toString(): String = androidx.media3.common.Format.toLogString(format)
}
