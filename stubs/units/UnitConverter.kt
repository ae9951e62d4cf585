// Stands in for the Compose unit library's whole-number to text-unit conversion under a shrunk name.
// convert keeps the packed text unit as a Long for the callers that store it so; fromInt, the name
// the theme's dimension tokens use, gives the TextUnit itself, which text styles take.
package units

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object UnitConverter {
    /** The number as a scale-independent text unit, packed. */
    @JvmStatic
    fun convert(value: Int): Long = PackedTextUnits.sp(value)

    /** The number as a scale-independent text unit. */
    @JvmStatic
    fun fromInt(value: Int): TextUnit = value.sp
}
