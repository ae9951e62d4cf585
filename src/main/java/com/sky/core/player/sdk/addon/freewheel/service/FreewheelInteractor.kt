/*
 * Adds a suspending fetch of the raw ad response text to the tracking operations inherited from
 * FreewheelTrackingInteractor.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import com.sky.core.player.sdk.addon.freewheel.data.FreewheelRequestParams

internal interface FreewheelInteractor : FreewheelTrackingInteractor {

    suspend fun getAds(freewheelRequestParams: FreewheelRequestParams): String

}
