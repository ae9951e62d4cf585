package ui.geometry

import kotlin.math.max
import kotlin.math.min

/**
 * A two-dimensional size whose [width] and [height] are packed into a single [Long]:
 * [width] in the upper 32 bits and [height] in the lower 32 bits.
 *
 * A size with both [width] and [height] as [Float.NaN] is *unspecified*.
 */
@JvmInline
value class SizeKt internal constructor(
    val packedValue: Long,
) {

    /**
     * The upper 32 bits hold width.
     */
    val width: Float
        get() = packedValue.unpackFirstFloat()

    val height: Float
        get() = packedValue.unpackSecondFloat()

    /**
     * Absolute values are used, so a negative side counts by its magnitude: (-5, 3) gives 5.
     */
    val maxDimension: Float
        get() = max(packedValue.unpackFirstFloatAbs(), packedValue.unpackSecondFloatAbs())

    /**
     * For (-5, 3) this gives 3, not -5.
     */
    val minDimension: Float
        get() = min(packedValue.unpackFirstFloatAbs(), packedValue.unpackSecondFloatAbs())

    // 0x7fc00000_7fc00000L is the packed value of [Unspecified]
    fun isEmpty(): Boolean =
        packedValue == 0x7fc00000_7fc00000L ||
            packedValue.unpackFirstFloat() <= 0f ||
            packedValue.unpackSecondFloat() <= 0f

    /**
     * Only the exact Unspecified bit pattern prints as "Size.Unspecified". Any other NaN is
     * printed as a number with one decimal.
     */
    override fun toString(): String {
        return if (packedValue != 0x7fc00000_7fc00000L) {
            "Size(${packedValue.unpackFirstFloat().format(1)}, ${packedValue.unpackSecondFloat().format(1)})"
        } else {
            "Size.Unspecified"
        }
    }

    companion object Companion {

        /**
         * Represents a [SizeKt] whose [width] and [height] are copies of [Float.NaN], making it *unspecified*.
         */
        internal val Unspecified = SizeKt(0x7fc00000_7fc00000L)

        /**
         * Represents a [SizeKt] whose [width] and [height] are both zero.
         */
        internal val Zero = SizeKt(0x00000000_00000000)
    }
}
