/*
 * Contract for turning an integer dp value into integer pixels.
 */
package app.dimension

interface DpToPixelsConverter {
    fun toPixels(value: Int): Int
}
