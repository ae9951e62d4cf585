package app.hba

sealed interface IdentityTokenResult {
  /**
   * Error from ID token retrieval.
   */
  data class Failure(val error: HbaIdentityTokenError) : IdentityTokenResult
  /**
   * Code and message may each be null; callers must not assume either is present.
   */
  data class HbaIdentityTokenError(
    val errorCode: String?,
    val errorMessage: String?,
  )

  /**
   * ID token retrieval was successful.
   */
  data class Success(val accessToken: String) : IdentityTokenResult
}
