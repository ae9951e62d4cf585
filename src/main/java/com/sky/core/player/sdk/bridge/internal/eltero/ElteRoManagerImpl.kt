/*
 * Keeps live-preroll state for one playback. It holds two flags that log each assignment, and a
 * lookup from each converted ad break back to its JS source, built once at construction.
 */
package com.sky.core.player.sdk.bridge.internal.eltero

import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.sky.core.player.common.ads.AdBreakData
import com.sky.core.player.sdk.bridge.api.js.data.AdBreakDataCustom
import com.sky.core.player.sdk.bridge.internal.utils.toAdBreakData
import kotlin.properties.Delegates

internal class ElteRoManagerImpl(
    private val timeSource: () -> Long,
    private val adBreaks: List<AdBreakDataCustom>,
    private val logger: CvsdkWebLoggerImpl,
) : ElteRoManager {

    /**
     * Starts false. Every assignment logs an event, even one that repeats the current value.
     */
    private var elteRoRecovery: Boolean by Delegates.observable(false) { _, _, value ->
        logger.logEvent(TAG, "elteRoRecovery set to: $value", null)
    }

    private var elteRoComplete: Boolean by Delegates.observable(false) { _, _, value ->
        logger.logEvent(TAG, "elteRoComplete set to: $value", null)
    }

    /**
     * Lookup table from the converted ad break data back to the JS ad break data it came from.
     */
    private val adBreakMap: Map<AdBreakData, AdBreakDataCustom> = buildMap {
        adBreaks.forEach {
            try {
                // A later break that converts to an equal AdBreakData replaces the earlier entry.
                put(it.toAdBreakData(), it)
            } catch (e: Exception) {
                // A break that fails to convert is logged and skipped, so the map can hold fewer
                // entries than adBreaks.
                logger.logError(TAG, "Error converting JS ad break data to Android CVSDK equivalent: $it", e)
            }
        }
    }

    companion object {
        private const val TAG = "ElteRoManagerImpl"
    }

}
