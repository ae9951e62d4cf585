/*
 * The result is either Success or one of three HbaNetworkError cases.
 */
package app.hba

sealed interface HbaNetworkState {
  data object Success : HbaNetworkState
  sealed interface HbaNetworkError : HbaNetworkState {
    /**
     * Carries the error from a failed identity token retrieval.
     */
    data class IdentityError(val error: IdentityTokenResult.HbaIdentityTokenError) : HbaNetworkError
    data object OutsideHbaNetwork : HbaNetworkError
    data object OnMobileData : HbaNetworkError
  }
}
