package app.fontscale

import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Implementation of [FontScaleConverter] using a lookup table to determine values.
 *
 * @param spValues - An array of scaled pixel values that must correspond exactly to dpValues
 * @param dpValues - An array of density independent pixel values that must correspond exactly to spValues
 *
 * @throws IllegalArgumentException if either array is zero length or  not of equal length
 */
public class TableFontScaleConverter(private val spValues: FloatArray, private val dpValues: FloatArray) :
    FontScaleConverter {

    public companion object {

        /**
         * Converts a value using the interpolation algorithm in [Interpolation].
         *
         * @param sourceValue the point to be interpolated
         * @param sourceValues array of values to interpolate between.
         * @param targetValues array of values to be used as interpolation targets.
         *
         * @return an interpolated value
         */
        private fun interpolate(
            sourceValue: Float,
            sourceValues: FloatArray,
            targetValues: FloatArray,
        ): Float {
            val signVal = sourceValue.absoluteValue
            val sign = sign(sourceValue)

            // Binary search assumes sourceValues is sorted ascending; lookup is done on the
            // magnitude and the sign is restored at the end.
            val spIndex = sourceValues.binarySearch(signVal)

            val value = if (spIndex >= 0) {
                targetValues[spIndex]
            } else {
                // A miss returns -(insertion point) - 1, so this recovers the index of the first
                // element greater than signVal.
                val insertIndex = -(spIndex + 1)

                // if we're larger than the end of the table linear scale out from the end of the table
                if ((insertIndex - 1) >= (sourceValues.size - 1)) {
                    val endPointDp = sourceValues[sourceValues.size - 1]
                    val endPointSp = targetValues[sourceValues.size - 1]

                    // The original signed value is used here, so this early return needs no sign
                    // fix; a zero end point would divide by zero.
                    return if (endPointDp == 0f) 0f else sourceValue * (endPointSp / endPointDp)
                }

                // Below the first entry, interpolate from the origin (0, 0) up to the first pair.
                val (xLower: Float, xUpper: Float) = if (insertIndex - 1 == -1) {
                    0f to sourceValues[0]
                } else {
                    sourceValues[insertIndex - 1] to sourceValues[insertIndex]
                }

                val (yLower: Float, yUpper: Float) = if (insertIndex - 1 == -1) {
                    0f to targetValues[0]
                } else {
                    targetValues[insertIndex - 1] to targetValues[insertIndex]
                }

                Interpolation.interpolate(yLower, yUpper, xLower, xUpper, signVal)
            }

            // Restores the sign so that negative inputs mirror positive ones, e.g. -x maps to
            // -f(x).
            return value * sign
        }
    }

    init {
        // A single pair is allowed; every lookup then goes through the origin or the end-ratio
        // scaling.
        require(spValues.size == dpValues.size && spValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    /**
     * The same table serves both directions, so each array must be sorted for the direction that
     * searches it.
     */
    override fun toSp(dp: Float): Float = interpolate(
        sourceValue = dp,
        sourceValues = dpValues,
        targetValues = spValues,
    )

    override fun toDp(sp: Float): Float = interpolate(
        sourceValue = sp,
        sourceValues = spValues,
        targetValues = dpValues,
    )

    /**
     * Compares array contents, not references, so converters built from equal tables are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TableFontScaleConverter) return false

        if (!spValues.contentEquals(other.spValues)) return false
        if (!dpValues.contentEquals(other.dpValues)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = spValues.contentHashCode()
        result = 31 * result + dpValues.contentHashCode()
        return result
    }

    override fun toString(): String =
        "FontScaleConverter{" +
            "fromSpValues=${spValues.contentToString()}" +
            ", toDpValues=${dpValues.contentToString()}" +
            "}"
}
