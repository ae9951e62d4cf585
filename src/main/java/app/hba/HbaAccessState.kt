package app.hba

// This is the public representation of the HBA access state
sealed class HbaAccessState {
  /**
   * Carries the access code for callers of this public state.
   */
  data class Available(val accessCode: String) : HbaAccessState()

  data class Unavailable(val error: HbaError) : HbaAccessState()
}
