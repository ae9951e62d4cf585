/*
 * Use case taking a playback position in milliseconds and an optional Boolean callback.
 */
package app.player.ads2

import core.usecase.UseCaseWithParams

interface EnforcedAdsContract : UseCaseWithParams<Unit, EnforcedAdsContract.Params> {
    data class Params(val positionInMilliseconds: Long, val onHasEnforcedAds: ((Boolean) -> Unit)? = null)
}
