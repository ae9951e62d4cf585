package app.analytics2

/**
 * Audience measurement vendors.
 *
 * @param value the vendor's name as text
 */
public enum class MeasurementVendor(private val value: String) {
    /**
     * Each vendor's display text is held separately, since AgfNielsen's differs from its constant
     * name.
     */
    Nielsen("Nielsen"),
    AgfNielsen("AGF Nielsen"),
    Comscore("Comscore")
}
