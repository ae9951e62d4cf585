/*
 * Converts a stream of AssetCampaignDto into Boolean offline flags, creating one
 * OfflineModeMapCollector per collection of the source.
 */
package com.dortano.feature.mainnavigation.ui.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import offline.AssetCampaignDto

internal class OfflineModeFlow(private val source: Flow<AssetCampaignDto>) : Flow<Boolean> { override suspend fun collect(collector: FlowCollector<Boolean>) { source.collect(OfflineModeMapCollector(collector)) } }
