/*
 * Decides once per call whether a download may start, from a snapshot of the wifi-only setting,
 * the first network status emitted and the data-download feature flag.
 */
package com.dortano.feature.downloads.usecase

import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import connectivity.isMobileDataConnected
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first

internal class CanDownloadOnCurrentNetworkUseCaseImpl(
    private val accountWifiSettingsManager: AccountWifiSettings,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
    private val featureFlags: FeatureFlags,
) : CanDownloadOnCurrentNetworkUseCase {

    override suspend operator fun invoke(): Boolean {
        // Reads the setting's current value once instead of observing later changes.
        val wifiOnlyDownloadSelected = accountWifiSettingsManager.wifiOnlyDownloadFlow.value
        // Suspends until the network status flow emits once, then stops collecting.
        val connectionState = getNetworkConnectionUseCase().first()
        val connectedToMobileData = connectionState.isMobileDataConnected()
        // Blocks only when all three hold; flag on, wifi-only on and mobile data gives false,
        // while turning off any one gives true.
        val canDownload =
            !(featureFlags.isEnabled(FeatureFlag.DataDownloadSetting) && wifiOnlyDownloadSelected && connectedToMobileData)

        return canDownload
    }
}
