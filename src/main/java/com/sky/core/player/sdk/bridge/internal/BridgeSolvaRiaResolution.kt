/*
 * Implements SolvaRiaResolution with values fixed at construction. The DVR window mode comes back
 * exactly as passed, and every variant lookup reports the same CDN and manifest URLs with an
 * unknown provider and window duration.
 */
package com.sky.core.player.sdk.bridge.internal

import com.sky.core.player.sdk.shared.model.SolvaRiaInfo
import com.sky.core.player.sdk.shared.model.SolvaRiaResolution
import com.sky.core.player.sdk.shared.model.SolvaRiaResolution.InfiniteDVRWindowMode
import com.sky.core.player.sdk.shared.model.StreamingProvider
import com.sky.core.player.sdk.shared.model.WindowDuration

class BridgeSolvaRiaResolution(
    private val cdnUrl: String,
    private val manifestUrl: String,
    private val infiniteDvrWindowMode: InfiniteDVRWindowMode,
) : SolvaRiaResolution {

    override fun getInfiniteDvrWindowMode(): InfiniteDVRWindowMode = infiniteDvrWindowMode

    /**
     * urlString is not read, so every URL resolves to an identical SolvaRiaInfo.
     */
    override fun variantInfo(urlString: String): SolvaRiaInfo = SolvaRiaInfo(
        provider = StreamingProvider.Unknown,
        duration = WindowDuration.Unknown,
        cdnUrl = cdnUrl,
        manifestUrl = manifestUrl
    )
}
