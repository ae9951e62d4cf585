/*
 * Badging levels, each paired with a private string code.
 */
package badging

enum class BadgingType(private val type: String) {

    Full("FULL"),
    Mixed("MIXED"),
    None("NONE"),
    Unknown(""),
}
