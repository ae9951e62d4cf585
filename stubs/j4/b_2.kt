// Stands in for Media3's AudioCapabilities (androidx.media3.exoplayer.audio.AudioCapabilities) under
// its renamed name j4.b_2: the audio encodings and channel count the output supports. It wraps the
// served class.
package j4

class b_2(@JvmField val audioCapabilities: androidx.media3.exoplayer.audio.AudioCapabilities) {
    override fun equals(other: Any?): Boolean = other is b_2 && other.audioCapabilities == audioCapabilities
    override fun hashCode(): Int = audioCapabilities.hashCode()
    override fun toString(): String = audioCapabilities.toString()
}
