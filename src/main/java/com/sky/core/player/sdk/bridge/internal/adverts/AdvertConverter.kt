/*
 * Packs an optional ad, its ad break, an optional player error and the ad set start and finish
 * times into one AdvertDataWrapper. Only the error is reshaped, into a BridgePlayerError; every
 * other argument is passed through unchanged.
 */
package com.sky.core.player.sdk.bridge.internal.adverts

import com.sky.core.player.sdk.bridge.api.js.data.AdBreakDataCustom
import com.sky.core.player.sdk.bridge.api.js.data.AdDataCustom
import com.sky.core.player.sdk.bridge.api.js.data.AdvertDataWrapper
import com.sky.core.player.sdk.bridge.api.js.data.BridgePlayerError
import com.sky.core.player.sdk.exception.PlayerError

internal object AdvertConverter {

    @JvmStatic
    fun createAdvertDataWrapper(
        adDataCustom: AdDataCustom?,
        adBreakDataCustom: AdBreakDataCustom,
        playerErrorDetail: PlayerError?,
        adSetStartTimeEpochMs: Double?,
        adSetFinishTimeEpochMs: Double?,
    ): AdvertDataWrapper {
        // A null playerErrorDetail leaves the wrapper's error null. Otherwise the message joins
        // code and message, so code 7 with message "timeout" gives "7 - timeout".
        val advertBridgeErrorDetail: BridgePlayerError? = playerErrorDetail?.let {
            BridgePlayerError(
                errorCode = it.code,
                errorMessage = "${it.code} - ${it.message}",
                errorDetails = it.details,
            )
        }

        return AdvertDataWrapper(
            ad = adDataCustom,
            adBreak = adBreakDataCustom,
            adSetStartTimeEpochMs = adSetStartTimeEpochMs,
            adSetFinishTimeEpochMs = adSetFinishTimeEpochMs,
            error = advertBridgeErrorDetail,
        )
    }
}
