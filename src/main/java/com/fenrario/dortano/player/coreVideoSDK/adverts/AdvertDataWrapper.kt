/*
 * Pairs an ad break with an optional current ad, optional positions and an optional error.
 */
package com.fenrario.dortano.player.coreVideoSDK.adverts

import com.fenrario.dortano.player.data.BridgePlayerError

data class AdvertDataWrapper(
    var ad: AdDataCustom?,
    var adBreak: AdBreakDataCustom,
    val adPosition: Double? = null,
    val adBreakPosition: Double? = null,
    val error: BridgePlayerError? = null,
)
