/*
 * Capture settings whose fields are all nullable; birthYear and zipCode are strings, and a null
 * enabled is distinct from false.
 */
package app.profiles.entity

data class PersonaDataCapture(
  val gender: String?,
  val birthYear: String?,
  val zipCode: String?,
  val enabled: Boolean?
)
