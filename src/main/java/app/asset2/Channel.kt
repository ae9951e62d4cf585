/*
 * Channel record: a non-null logo list that may be empty, plus an optional style and name.
 */
package app.asset2

data class Channel(
    val logos: List<ImageTemplate>,
    val logoStyle: ThemeProfile?,
    val name: String?
)
