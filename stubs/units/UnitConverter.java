// Stands in for the Compose unit library's whole-number to text-unit conversion under a shrunk name:
// callers keep the packed text unit as a Long.
package units;

public final class UnitConverter {
    private UnitConverter() {
    }

    /** The number as a scale-independent text unit, packed. */
    public static long convert(int value) {
        return androidx.compose.ui.unit.TextUnitKt.getSp(value);
    }

    /** The same conversion under the name the theme's dimension tokens use. */
    public static long fromInt(int value) {
        return convert(value);
    }
}
