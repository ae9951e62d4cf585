/*
 * Holds an optional gamertag and an optional list of option strings.
 */
package app.profiles.entity

data class PersonaGames(
  val gamertag: String?,
  val options: List<String>?,
)
