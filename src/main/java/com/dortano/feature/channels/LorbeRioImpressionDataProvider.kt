/*
 * Builds an analytics impression submission for a channel tile from the schedule item the tile
 * refers to. It searches the first emission of the channels flow for the channel with the pending
 * impression's service key. In that channel it looks for the schedule item whose name value equals
 * the tracking key. That item's content data is then merged with the impression's position and
 * style fields.
 */
package com.dortano.feature.channels

import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ImpressionSubmissionMapper
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import common.result.successOrNull
import kotlinx.coroutines.flow.firstOrNull

internal class LorbeRioImpressionDataProvider(
    private val observeChannelsOutputUseCase: ObserveChannelsOutputUseCase
) : ImpressionSubmissionMapper<LorbeRioPendingImpression> {

    override suspend fun createSubmission(pendingImpression: LorbeRioPendingImpression): ImpressionSubmission? {
        // Only the first emitted value is read. An empty flow, a failed result or any later miss
        // returns null, so no submission is made.
        val channels = observeChannelsOutputUseCase.observeChannels(null).firstOrNull()?.successOrNull()?.channels ?: return null
        val channel = channels.find { it.serviceKey == pendingImpression.serviceKey } ?: return null
        val scheduleItems = channel.scheduleItems ?: return null
        val currentItem = scheduleItems
            .find { it.name.value == pendingImpression.trackingKey } ?: return null

        // Missing tile and editorial object types become empty strings through orEmpty.
        return ImpressionSubmission(
            contentAssetId = currentItem.data.contentAssetId,
            legacyEditorialId = currentItem.data.legacyEditorialId,
            railId = pendingImpression.railId,
            gridRowIndex = pendingImpression.gridRowIndex,
            gridColumnIndex = pendingImpression.gridColumnIndex,
            tileIndex = pendingImpression.tileIndex,
            tileType = currentItem.data.tileType.orEmpty(),
            editorialObjectType = currentItem.data.editorialObjectType.orEmpty(),
            typesUsed = pendingImpression.typesUsed,
            richMedia = pendingImpression.styleMap
        )
    }
}
