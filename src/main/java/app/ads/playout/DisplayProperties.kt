/*
 * Record of a display's name, state text and integer flags, compared by all three.
 */
package app.ads.playout

data class DisplayProperties(
    val name: String,
    val state: String,
    val flags: Int
)
