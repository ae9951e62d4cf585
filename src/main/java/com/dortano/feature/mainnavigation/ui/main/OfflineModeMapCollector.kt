/*
 * Emits true for a campaign only when it is both ready and available offline; otherwise it emits
 * false.
 */
package com.dortano.feature.mainnavigation.ui.main

import kotlinx.coroutines.flow.FlowCollector
import offline.AssetCampaignDto

internal class OfflineModeMapCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<AssetCampaignDto> { override suspend fun emit(value: AssetCampaignDto) { val isOffline = value.isReady() && value.isAvailableOffline(); collector.emit(isOffline) } }
