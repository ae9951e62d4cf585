/*
 * Maps section type strings to enum constants.
 */
package app.catalog2

enum class SectionType(val value: String) {
    Extras("EXTRAS"),
    Collections("COLLECTIONS"),
    Exclusives("EXCLUSIVES");

    companion object {
        /**
         * The input is uppercased first, so "extras" gives Extras, while null or unknown input
         * returns null.
         */
        fun fromValue(value: String?) = entries.firstOrNull { it.value == value?.uppercase() }
    }
}
