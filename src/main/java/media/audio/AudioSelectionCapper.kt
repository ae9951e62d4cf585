/*
 * Packs a renderer index, a group index and a single track index into one Int above a reserved
 * range, and unpacks such an Int again. Each index gets a fixed block of decimal digits sized from
 * its maximum count. The constructor derives the digit widths, strides and typeBase once, and
 * encodeIndex and decodeIndex share them. Encoding logs a warning and returns null when b has
 * several entries or an index reaches its maximum.
 */
package media.audio

import b5.t_2
import kotlin.math.floor
import kotlin.math.log10
import uk0.LogTag
import uk0.info
import uk0.tagFor
import uk0.warn

class AudioSelectionCapper(
        private val maxRenderersCnt: Int,
        private val maxGroupsCnt: Int,
        private val maxTracksCnt: Int,
        private val customBaseStart: Int,
        private val numOfReservedSelectionTypes: Int
) : SelectionCapper {

    /**
     * Gives the digits needed for indices 0..numbers-1: 100 gives 1+floor(log10 99)=2, and 200
     * gives 3.
     */
    private fun digitCount(numbers: Int) = (1 + floor(log10((numbers - 1).toDouble()))).toInt()

    private val rendererDigits = digitCount(maxRenderersCnt)
    private val groupDigits = digitCount(maxGroupsCnt)
    private val trackDigits = digitCount(maxTracksCnt)
    /**
     * With the companion's counts (100, 200, 100), groupStride is 100 and rendererStride is
     * 100000.
     */
    private val groupStride = pow(10, trackDigits)
    private val rendererStride = pow(10, trackDigits + groupDigits)

    /**
     * Returns base^power for power ≥ 1 through power−1 exact multiplications, and throws
     * ArithmeticException on Int overflow.
     */
    private fun pow(base: Int, power: Int): Int = (1 until power).fold(base) { a, _ -> StrictMath.multiplyExact(a, base) }

    // If the encoded value constructed from the uncapped selection type is smaller than the start of the custom types
    // subrange, we need to increase it (pad with zeros) until it's big enough to fit into the custom subrange.
    private tailrec fun findTypeBase(current: Int): Int {
        val typeDigits = rendererDigits + groupDigits + trackDigits
        // With 7 type digits, 10^7 passes at once for start 10000 and 1000 reserved, and the
        // logged format is 1RRGGGTT.
        if (current >= customBaseStart && (current - customBaseStart).coerceAtLeast(0) >= numOfReservedSelectionTypes) {
            val format = current.toString().dropLast(typeDigits) + "R".repeat(rendererDigits) + "G".repeat(groupDigits) + "T".repeat(trackDigits)
            logTag.info("Capped audio selection type format: $format")
            return current
        } else {
            return findTypeBase(StrictMath.multiplyExact(current, 10))
        }
    }

    /**
     * This is declared before typeBase because findTypeBase logs while typeBase is being
     * initialized, and a later declaration would not have its delegate yet.
     */
    private val logTag by lazy { LogTag(tagFor()) }

    private val typeBase = findTypeBase(pow(10, rendererDigits + groupDigits + trackDigits))

    override fun encodeIndex(
            uncappedRendererIndex: Int,
            uncappedGroupIndex: Int,
            uncappedDefinition: t_2.a_2
    ): Int? {
        fun logCapAbort(message: String) {
            logTag.warn("Abort capping: $message")
        }

        if (uncappedDefinition.b.size > 1) {
            // If more than one selection is enabled in a group, we have an adaptive track selection, which is not supported.
            logCapAbort("adaptive audio selection is not (yet) supported by automatic audio capping")
            return null
        } else {
            // No adaptive selection -> proceed with capping:

            if (uncappedRendererIndex >= maxRenderersCnt) {
                logCapAbort("renderer index $uncappedRendererIndex exceeds max allowed index (${maxRenderersCnt - 1})")
                return null
            } else if (uncappedGroupIndex >= maxGroupsCnt) {
                logCapAbort("group index $uncappedGroupIndex exceeds max allowed index (${maxGroupsCnt - 1})")
                return null
            } else {
                // b holds at most one entry here, and that entry is the track index.
                val uncappedSelectedTrackIndex = uncappedDefinition.b[0]
                return if (uncappedSelectedTrackIndex >= maxTracksCnt) {
                    logCapAbort("track index $uncappedSelectedTrackIndex exceeds max allowed index (${maxTracksCnt - 1})")
                    null
                } else {
                    // For example, renderer 1, group 2 and track 3 give 10000000 + 100000 + 200 +
                    // 3 = 10100203.
                    return typeBase +
                            uncappedRendererIndex * rendererStride +
                            uncappedGroupIndex * groupStride +
                            uncappedSelectedTrackIndex
                }
            }
        }
    }

    override fun decodeIndex(type: Int): Triple<Int, Int, Int>? {
        // Strips typeBase and returns null for any type below it.
        val digits = type - typeBase
        if (digits < 0) {
            return null
        }
        // Slices the digit blocks back out: 100203 gives track 3, group 203/100=2 and renderer 1.
        val t = digits % groupStride
        val g = digits % rendererStride / groupStride
        val r = digits / rendererStride
        return Triple(r, g, t)
    }

}
