package media.audio

import y3.g0_2
import y3.o_2

interface TrackBitrateSelector {

    fun selectFormat(trackGroup: g0_2) : o_2

    /**
     * Returns one value chosen from the given bitrates.
     */
    fun pickBitrate(bitrates: List<Int>): Int
}
