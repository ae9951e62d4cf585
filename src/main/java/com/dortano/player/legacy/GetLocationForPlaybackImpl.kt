/*
 * Yields a location for playback only when the feature check passes and mobile data is connected,
 * and returns null otherwise. Each step takes only the first emission of its flow, so the call
 * suspends until that flow emits.
 */
package com.dortano.player.legacy

import app.appinfo.FeatureSupport
import app.report.ErrorReport
import common.result.Result
import com.dortano.core.location.GeoLocation
import com.dortano.core.location.LocationFlowProvider
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import connectivity.isMobileDataConnected
import kotlinx.coroutines.flow.first
import logging.Log

internal class GetLocationForPlaybackImpl(
    private val permissionsInfo: FeatureSupport,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
    private val getLocation: LocationFlowProvider,
) : GetLocationForPlayback {

    override suspend fun invoke(): GeoLocation? {
        // Checked first, so no flow is collected when unavailable.
        if (!permissionsInfo.isAvailable) return null

        val connection = getNetworkConnectionUseCase().first()
        if (connection.isMobileDataConnected().not()) return null

        return when (val result = getLocation().first()) {
            is Result.Failure -> {
                // Failures are logged as warnings and become null, so errors never reach callers.
                Log.w(ErrorReport(), result.error) { "Could not retrieve Location for playback" }
                null
            }

            is Result.Success -> result.value
            null -> null
        }
    }
}
