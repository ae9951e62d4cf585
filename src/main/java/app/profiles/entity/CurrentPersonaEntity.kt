/*
 * Records which persona id is current, with an optional instant; internalId defaults to 1.
 */
package app.profiles.entity

import java.time.Instant

data class CurrentPersona(
  val internalId: Long = 1L,
  val personaId: String,
  val timestamp: Instant?,
)
