/*
 * Maps media type strings to enum constants.
 */
package app.catalog2

enum class ProviderType(val value: String) {
    Fer("FER"),
    Sle("SLE"),
    Cutv("CUTV"),
    Archive("ARCHIVE"),
    Sample("SAMPLE");

    companion object {
        /**
         * The match is case-sensitive, and unknown strings fall back to Fer, never null.
         */
        fun fromValue(value: String) = entries.firstOrNull { it.value == value } ?: Fer
    }
}
