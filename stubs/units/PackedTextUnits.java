// Stands in for the Compose unit library's whole-number to text-unit conversion as the packed Long
// that Java sees (TextUnit is a value class over a Long); used by UnitConverter.convert.
package units;

final class PackedTextUnits {
    private PackedTextUnits() {
    }

    /** The number as a scale-independent text unit, packed. */
    static long sp(int value) {
        return androidx.compose.ui.unit.TextUnitKt.getSp(value);
    }
}
