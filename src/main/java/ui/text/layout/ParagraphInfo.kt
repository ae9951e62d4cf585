package ui.text.layout

import androidx.compose.ui.graphics.r3_2
import mo0.q_2
import ui.geometry.g_2

/**
 * Places one subparagraph within the whole text; length is endIndex minus startIndex, so endIndex
 * is exclusive.
 */
internal data class ParagraphInfo(
// The paragraph
    val paragraph: a0_2,
// The corresponding start result index of this subparagraph
    val startIndex: Int,
// The corresponding end result index of this subparagraph
    val endIndex: Int,
// The current line count when the paragraph begins
    var startLineIndex: Int,
// The current line count when the paragraph ends
    var endLineIndex: Int,
// The vertical value on the canvas where the paragraph begins
    var top: Float,
// The vertical value on the canvas where the paragraph ends
    var bottom: Float,
) {
    /** Amount of characters expressed by [paragraph]. */
    val length: Int
        get() = endIndex - startIndex

    /** Translates the given [drawScope] by the visual coordinates defined in this [ParagraphInfo]. */
    fun translateDrawScope(drawScope: r3_2): r3_2 =
        drawScope.apply {
            // Packs x = 0 into the high 32 bits and top into the low 32 bits, so only a vertical
            // shift by top is applied.
            i(y0.e_2.e((0.0f.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)))
        }

    /** Translates the given [drawScope] by the visual coordinates defined in this [ParagraphInfo]. */
    fun translateBy(drawScope: g_2): g_2 =
        drawScope.B(y0.e_2.e((0.0f.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)))

    /** Untranslates the given [drawScope] by the visual coordinates defined in this [ParagraphInfo]. */
    fun untranslateBy(drawScope: g_2): g_2 =
        drawScope.B(y0.e_2.e((0.0f.toRawBits().toLong() shl 32) or ((-top).toRawBits().toLong() and 0xffffffffL)))

    /** Converts a text offset to a [paragraph]-relative offset, clamped to this paragraph. */
    fun coerceIndex(index: Int): Int =
        q_2.r(index, startIndex, endIndex) - startIndex

    /** Converts a [paragraph]-relative offset to a text offset. */
    fun toTextIndex(index: Int): Int =
        index + startIndex

    /** Converts a [paragraph] global line to a local line. */
    fun toLocalLine(line: Int): Int =
        line - startLineIndex

    /** Converts a [paragraph] local line to a global line. */
    fun toGlobalLine(line: Int): Int =
        line + startLineIndex

    /** Converts a coordinate within [paragraph] global coordinates to a local one. */
    fun toLocalY(y: Float) = y - top

    /** Converts a coordinate within [paragraph] local coordinates to a global one. */
    fun toGlobalY(y: Float) = y + top

    /**
     * Converts a position in the global coordinates to the one in the [paragraph].
     */
    fun toParagraphPosition(position: Long): Long {
        // The high 32 bits hold x's float bits and the low 32 bits hold y; only y is shifted.
        val x = Float.fromBits((position shr 32).toInt())
        val y = Float.fromBits((position and 0xffffffffL).toInt()) - top
        // Repacks with the same layout as the input, x high and y low, so callers read it back the
        // same way.
        return y0.e_2.e((y.toRawBits().toLong() and 0xffffffffL) or (x.toRawBits().toLong() shl 32))
    }

    /** Converts a range of [paragraph]-relative indices to a range of text indices. */
    fun mapRange(range: Long, treatZeroAsNull: Boolean = true): Long {
        // When range equals e4_2.b.a(), it is returned as-is rather than offset by startIndex.
        if (treatZeroAsNull && e4_2.g(range, e4_2.b.a())) return e4_2.b.a()
        // Example: with startIndex 10, local offsets 2 and 5 become 12 and 15.
        val start = toTextIndex(e4_2.n(range))
        val end = toTextIndex(e4_2.i(range))
        return f4_2.b(start, end)
    }
}
