/*
 * Compares pairs of primitive arrays element by element; the @JvmStatic companion functions let
 * Java call them as static methods of ArrayUtils.
 */
package app.arrays

open class ArrayUtils : ArrayUtilsBase() {

    companion object {

        /**
         * Two null arrays count as equal, a null against a non-null array is unequal, and arrays
         * of different lengths are never equal.
         */
        @JvmStatic
        fun shortArraysEqual(array1: ShortArray?, other: ShortArray?): Boolean =
            array1.contentEquals(other)

        @JvmStatic
        fun intArraysEqual(array1: IntArray?, other: IntArray?): Boolean =
            array1.contentEquals(other)

        @JvmStatic
        fun byteArraysEqual(array1: ByteArray?, other: ByteArray?): Boolean =
            array1.contentEquals(other)

        @JvmStatic
        fun longArraysEqual(array1: LongArray?, other: LongArray?): Boolean =
            array1.contentEquals(other)
    }
}
