/*
 * Pairs a playout response with the ad data that belongs to it.
 */
package ads.model

import app.playout.PlayoutResponse

data class AdBreakResponse(
    val playoutResponse: PlayoutResponse,
    val adBreakDataHolder: AdBreakDataHolder,
)
