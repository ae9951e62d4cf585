package app.hba

/**
 * Why the HBA access code could not be had.
 */
sealed interface HbaError {
  /**
   * The access-code request failed with [throwable].
   */
  data class Exception(val throwable: Throwable) : HbaError
}
