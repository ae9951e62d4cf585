/*
 * Two required protection flags plus three nullable strings, one of which holds the PIN.
 */
package app.profiles.entity

data class PersonaControls(
  val pinProtected: Boolean,
  val protectCreatePersona: Boolean,
  val talviTia: String?,
  val talviTiaLabel: String?,
  val pin: String?,
)
