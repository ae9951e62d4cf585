// Stands in for the writes into the Cast SDK session's state that the cast navigation makes
// (ChromecastNavigationImpl: "setImmersiveDrawerShownUseCase", "clearGoToAssetDetailsDataUseCase").
// The Cast framework is not served and no receiver can be reached, so there is no session state to
// mark or clear; both are called only for a live session's state, which is never emitted here.
package app.playback.actions

/** Marks the session's immersive idle drawer as shown: no session, nothing to mark. */
class NoCastImmersiveDrawerShown : RetryAction {
    override suspend fun invoke() = Unit
}

/** Clears the session's pending go-to-asset-details request: no session, nothing to clear. */
class NoCastGoToAssetDetailsClear : StopAction {
    override fun invoke() = Unit
}
