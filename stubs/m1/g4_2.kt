// Stands in for the Compose text library's text style under its shrunk name: the callers build it
// from a font family and a colour and copy it with packed text-unit sizes (Long) and a weight.
package m1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

class g4_2(
    val fontFamily: FontFamily? = null,
    val color: Color = Color.Unspecified,
    /** Packed text unit; 0 has no unit type, so the size is unspecified. */
    val fontSize: Long = 0L,
    val lineHeight: Long = 0L,
    val fontWeight: FontWeight? = null,
) {
    fun copy(
        fontFamily: FontFamily? = this.fontFamily,
        color: Color = this.color,
        fontSize: Long = this.fontSize,
        lineHeight: Long = this.lineHeight,
        fontWeight: FontWeight? = this.fontWeight,
    ): g4_2 = g4_2(fontFamily, color, fontSize, lineHeight, fontWeight)
}
