/*
 * Maps a section type string to a SectionKind, ignoring case, so "hub" gives Hub. Strings that
 * match no entry give Unknown.
 */
package app.sections2

enum class SectionKind {
    Collection,
    Hub,
    WelraRo,
    Unknown;

    companion object {
        fun fromValue(value: String): SectionKind =
            SectionKind.entries.find { it.name.equals(value, ignoreCase = true) } ?: Unknown
    }

}
