/*
 * Restriction kinds, each carrying a lowercase string value separate from its constant name.
 */
package app.ads.playout

enum class RestrictionType(val value: String) {
    NONE("none"),
    EMBARGO("embargo")

}
