package com.fenrario.dortano.player.coreVideoSDK.eltero

import errors.PlayerError
import com.fenrario.dortano.player.coreVideoSDK.adverts.AdBreakDataCustom
import com.fenrario.dortano.player.coreVideoSDK.adverts.AdDataCustom
import com.fenrario.dortano.player.coreVideoSDK.adverts.toAdBreakData
import com.fenrario.dortano.util.Logger
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.sdk.common.PlayerState
import kotlin.properties.Delegates

class ElteRoManagerImpl(
    override val attemptElteRoRecoveryLambda: () -> Unit,
    val adBreaksCustom: List<AdBreakDataCustom>
) : ElteRoManager {

    private var elteRoRecovery: Boolean by Delegates.observable(false) { _, _, _ ->
    }

    private var elteRoComplete: Boolean by Delegates.observable(false) { _, _, _ ->
    }

    /**
     * Keys are the converted breaks, so lookups depend on AdBreakData equality with what the
     * player hands back.
     */
    private val adBreakMap: Map<AdBreakData, AdBreakDataCustom> = buildMap {
        adBreaksCustom.forEach { adBreakDataCustom ->
            try {
                val adBreakData = adBreakDataCustom.toAdBreakData(true)
                put(adBreakData, adBreakDataCustom)
            } catch (e: Exception) {
                Logger.error(TAG, "Error converting JS ad break data to Android CVSDK equivalent: $adBreakDataCustom", e)
            }
        }
    }

    private companion object {
        private const val TAG = "ElteRoManagerImpl"
    }

    // region UseCase: Handling CVSDK Callbacks

    /**
     * @return If the [PlayerState] will be handled by this [ElteRoManager].
     */
    override fun willHandlePlayerStateChanged(state: PlayerState): Boolean {
        val willHandle = when (state) {
            // Reaching PLAYING means recovery succeeded, so the flag is cleared and later STOPPED
            // states are no longer swallowed.
            PlayerState.PLAYING -> {
                elteRoRecovery = false
                false
            }
            // Ignore STOPPED State during Live Preroll Recovery.
            PlayerState.STOPPED -> elteRoRecovery
            // By default we will not handle any other callbacks
            PlayerState.PAUSED,
            PlayerState.FINISHED,
            PlayerState.SEEKING,
            PlayerState.LOADING,
            PlayerState.REBUFFERING,
            -> false
        }
        return willHandle
    }

    /**
     * This handler will trigger only when
     * 1. The MediaPlayer has encountered an Error
     * 2. The Error is Fatal
     * 3. The [ElteRoManager] hasn't indicated that Preroll has completed yet.
     *
     * When all 3 conditions are true, live preroll recovery is started via [attemptElteRoRecoveryLambda].
     */
    override fun maybeHandleElteRoError(error: PlayerError): Boolean {
        // After onElteRoCompleted, fatal errors are left to the caller instead of restarting
        // recovery.
        if (error.isFatal && !elteRoComplete) {
            // Handle ElteRoRecovery
            if (elteRoRecovery) Logger.error(TAG, "Fatal PlayerError received while in elteRoRecovery!")
            // The flag is set before the lambda runs so a STOPPED state raised during the retry is
            // already ignored.
            elteRoRecovery = true
            attemptElteRoRecoveryLambda()
            return true
        }
        return false
    }

    // endregion UseCase: Handling CVSDK Callbacks

    // region UseCase: CVSDK AdData Recovery

    override fun obtainAdAndAdBreakDataCustom(adData: AdData?, adBreakData: AdBreakData): Pair<AdDataCustom?, AdBreakDataCustom>? {
        // Locate the adBreakDataCustom, Else skip as if this adBreakDataEvent never happened
        val adBreakDataCustom = obtainAdBreakDataCustom(adBreakData) ?: return null
        // A null adData matches only an ad whose identifier is null; otherwise the ad part of the
        // pair is null while the break is kept.
        val adDataCustom = obtainAdDataCustom(adBreakDataCustom, adData)
        return adDataCustom to adBreakDataCustom
    }

    // endregion UseCase: CVSDK AdData Recovery
    // region UseCase: CVSDK ElteRo AdBreakData Recovery

    /**
     * Obtain all the Live Preroll Ad Breaks as CVSDK Interface Objects.
     */
    override fun obtainElteRoAdBreaks(): List<AdBreakData> = adBreakMap.keys.toList()

    /**
     * Track if the original [AdBreakData] is a Live Preroll break, else return null
     */
    override fun obtainAdBreakDataCustom(adBreakData: AdBreakData): AdBreakDataCustom? = adBreakMap[adBreakData]

    // endregion UseCase: CVSDK ElteRo AdBreakData Recovery

    // region UseCase: CVSDK AdData Recovery

    /**
     * Upon the completion of Live Preroll, the LivePeroll Recovery is also disabled.
     */
    override fun onElteRoCompleted() {
        // Clearing recovery too means a STOPPED state after completion is no longer ignored.
        elteRoComplete = true
        elteRoRecovery = false
    }

    // region Helpers

    private fun obtainAdDataCustom(adBreakDataCustom: AdBreakDataCustom, adData: AdData?): AdDataCustom? {
        val adDataIdentifier = adData?.identifier
        return adBreakDataCustom.ads.firstOrNull { it.identifier == adDataIdentifier }
    }

    // endregion UseCase: CVSDK AdData Recovery
}
