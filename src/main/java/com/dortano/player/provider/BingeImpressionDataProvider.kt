/*
 * Builds an analytics impression submission for a binge tile by combining the currently queued VOD
 * binge session item with the layout position carried by the pending impression.
 */
package com.dortano.player.provider

import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ImpressionSubmissionMapper
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedCoreSessionItemUseCase
import kotlinx.coroutines.flow.first

class BingeImpressionDataProvider(
    private val getVodBingeQueuedCoreSessionItemUseCase: GetVodBingeQueuedCoreSessionItemUseCase,
) : ImpressionSubmissionMapper<BingePendingImpression> {
    override suspend fun createSubmission(pendingImpression: BingePendingImpression): ImpressionSubmission? {
        // Takes only the first value the use case's flow emits; when that value is null no
        // submission is made and null is returned. A missing editorial ID or tile type becomes an
        // empty string.
        return getVodBingeQueuedCoreSessionItemUseCase.invoke().first()?.let {
            ImpressionSubmission(
                boundId = it.boundId,
                unboundId = it.unboundId,
                editorialId = it.editorialId ?: "",
                tileType = it.tileType ?: "",
                railId = pendingImpression.railId,
                gridRowIndex = pendingImpression.gridRowIndex,
                gridColumnIndex = pendingImpression.gridColumnIndex,
                tileIndex = pendingImpression.tileIndex,
                typesUsed = pendingImpression.typesUsed,
                styleMap = pendingImpression.styleMap,
            )
        }
    }
}
