/*
 * Decides whether playback may proceed by combining live network status with the account's
 * Wi-Fi-only playback setting into one Boolean flow.
 */
package com.dortano.player.usecase.wifi

import connectivity.isMobileDataConnected
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.player.usecase.BooleanUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

internal class CanPlaybackOnMobileNetworkUseCaseImpl(
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
) : BooleanUseCase {
    /**
     * combine emits only after both flows have emitted once, then recomputes on each new value
     * from either.
     */
    override fun invoke(): Flow<Boolean> = getNetworkConnectionUseCase()
        .map { it.isMobileDataConnected() }
        .combine(accountWifiSettingsManager.wifiOnlyPlaybackFlow) { isMobileDataConnected, isWifiOnly ->
            if (isWifiOnly) {
                !isMobileDataConnected
            } else {
                true
            }
        }
}
