// Stands in for the modified Media3's speed-adjusting on-demand playback control (n4.b_2); the
// served Media3 has none. It keeps its speed and buffer bounds.
package n4

import androidx.media3.exoplayer.p4_2

class b_2(val minSpeed: Float, val maxSpeed: Float, val minBufferUs: Long, val maxBufferUs: Long) : p4_2 {
    class a_2 {
        private var minSpeed = 1f
        private var maxSpeed = 1f
        private var minBufferUs = 0L
        private var maxBufferUs = 0L
        fun e(speed: Float) = apply { minSpeed = speed }
        fun c(speed: Float) = apply { maxSpeed = speed }
        fun d(bufferUs: Long) = apply { minBufferUs = bufferUs }
        fun b(bufferUs: Long) = apply { maxBufferUs = bufferUs }
        fun a(): b_2 = b_2(minSpeed, maxSpeed, minBufferUs, maxBufferUs)
    }
}
