/*
 * Builds the player's OVP session item for one VideoMetaData, for playback started from the
 * product detail page. The privacy check runs first on the video's restrictions, and its answer
 * goes into createOvpSessionItem along with the metadata and the fixed Pdp origin.
 */
package com.dortano.legacy.monolith.pdp.adapter

import adapters.VideoMetaDataToCoreOvpSessionItemAdapter
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.player.model.VideoMetaData
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import app.playback.session.createOvpSessionItem

@Instrumented
class VideoMetaDataToCoreOvpSessionItemAdapterImpl(
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
) : VideoMetaDataToCoreOvpSessionItemAdapter {

    override suspend fun invoke(videoMetaData: VideoMetaData): CoreSessionItem.CoreOvpSessionItem {
        // When privacyRestrictions is null, the check receives an empty list instead. The Boolean
        // from isAllowed is passed on unchanged as shouldApplyCoppa.
        val coreOvpSessionItems =
            createOvpSessionItem(
                videoMetaData = videoMetaData,
                origin = PlaybackOrigin.Pdp,
                shouldApplyCoppa = shouldApplyCoppaUseCase.isAllowed(
                    privacyRestrictions = videoMetaData.privacyRestrictions ?: emptyList()
                ),
            )

        return coreOvpSessionItems
    }
}
