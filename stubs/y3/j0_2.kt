// Stands in for Media3's Tracks (androidx.media3.common.Tracks) under its renamed name y3.j0_2.
// It wraps the served Tracks of the current playback.
package y3

class j0_2(@JvmField val tracks: androidx.media3.common.Tracks) {
    override fun equals(other: Any?): Boolean = other is j0_2 && other.tracks == tracks
    override fun hashCode(): Int = tracks.hashCode()
    override fun toString(): String = "Tracks(empty=${tracks.isEmpty})"
}
