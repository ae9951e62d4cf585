/*
 * Starts a trailer in the PDP mini player: the trailer is converted to video metadata, enriched
 * with PDP asset and argument data, wrapped in a session item and handed to the asset player. The
 * shared PDP state flow is only read here, never written, and the privacy check runs on the
 * already enriched metadata.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.selnelix.player.model.VideoMetaData
import com.dortano.core.common.Converter2
import com.dortano.legacy.monolith.pdp.AssetPlayer
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import kotlinx.coroutines.flow.MutableStateFlow
import playback.mode.PlaybackMode
import app.playback.session.createOvpSessionItem
import app.trailers.TrailerItem

internal class PlayTrailer(
    private val trailerItemToVideoMetadataConverter: Converter2<TrailerItem, VideoMetaData>,
    private val enrichVideoMetadata: EnrichVideoMetadata,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
) {

    suspend operator fun invoke(
        trailerItem: TrailerItem?,
        forceAutoPlay: Boolean,
        pdpArgs: PdpContent,
        pdpState: MutableStateFlow<PdpState>,
        pdpPlayerStatusHandler: AssetPlayer,
        startAutomatically: Boolean,
    ) {
        when {
            // A missing trailer or a terminal trailer state ends the call without touching the
            // player.
            trailerItem == null || pdpState.value.trailerState.isTerminal() -> return
            else -> {
                // Enrichment must follow conversion because it works on a copy of the converted
                // metadata.
                val videoMetaData = trailerItemToVideoMetadataConverter.convert(trailerItem)
                    .let { enrichVideoMetadata.enrich(it, pdpArgs, pdpState) }

                val sessionItem = createOvpSessionItem(
                    videoMetaData = videoMetaData,
                    origin = PlaybackOrigin.Pdp,
                    hudTypeOverride = PlaybackMode.PreviewMini,
                    shouldApplyCoppa = shouldApplyCoppaUseCase.isAllowed(videoMetaData.privacyRestrictions.orEmpty()),
                )

                pdpPlayerStatusHandler.setAsset(sessionItem, forceAutoPlay, startAutomatically)
            }
        }
    }
}
