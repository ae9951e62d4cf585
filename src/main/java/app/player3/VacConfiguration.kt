/*
 * Groups a base URL, player name and double-box flag, all required.
 */
package app.player3

data class VacConfiguration(
    val baseUrl: String,
    val playerName: String,
    val isDoubleBoxEnabled: Boolean
)
