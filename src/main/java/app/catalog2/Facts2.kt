/*
 * Pairs a nullable icon with text; toString prints the name without the 2 suffix.
 */
package app.catalog2

data class Facts2(
    val factIcon: String?,
    val factText: String?,
) {
    override fun toString(): String =
        "Facts(factIcon=$factIcon, factText=$factText)"
}
