package com.fenrario.dortano.player.coreVideoSDK.eltero

import errors.PlayerError
import com.fenrario.dortano.player.coreVideoSDK.adverts.AdBreakDataCustom
import com.fenrario.dortano.player.coreVideoSDK.adverts.AdDataCustom
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.sdk.common.PlayerState

/**
 * Receives player errors and states during a live preroll and triggers its recovery.
 */
interface ElteRoManager {

    // region CVSDK callback Contracts

    fun willHandlePlayerStateChanged(state: PlayerState): Boolean

    /**
     * Returns true when the error was taken over to start preroll recovery, false to let the
     * caller handle it.
     */
    fun maybeHandleElteRoError(error: PlayerError): Boolean

    // endregion CVSDK callback Contracts

    val attemptElteRoRecoveryLambda: () -> Unit

    /**
     * Only breaks that converted successfully are returned; ones that failed conversion are left
     * out.
     */
    fun obtainElteRoAdBreaks(): List<AdBreakData>

    /**
     * Returns null when the break is not one of this manager's live preroll breaks.
     */
    fun obtainAdBreakDataCustom(adBreakData: AdBreakData): AdBreakDataCustom?

    fun obtainAdAndAdBreakDataCustom(adData: AdData?, adBreakData: AdBreakData): Pair<AdDataCustom?, AdBreakDataCustom>?

    fun onElteRoCompleted()
}
