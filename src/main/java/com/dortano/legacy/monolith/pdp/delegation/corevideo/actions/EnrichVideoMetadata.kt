/*
 * Builds a trailer's final video metadata from a converted copy, filling campaign, ratings,
 * channel logo and privacy restrictions from the current PDP asset and the PDP arguments.
 * PlayTrailer calls enrich after conversion and before building its session item, so the
 * restrictions merged here feed the privacy check there.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.legacy.watchnow.provider.SeriesPrivacyMerger
import kotlinx.coroutines.flow.MutableStateFlow

internal class EnrichVideoMetadata(
    private val privacyRestrictionProvider: SeriesPrivacyMerger,
) {

    fun enrich(
        videoMetaData: VideoMetaData,
        pdpArgs: PdpContent,
        pdpState: MutableStateFlow<PdpState>,
    ): VideoMetaData {
        val itemAssetCampaign = pdpState.value.asset?.peekContent()?.itemAssetCampaign

        // The asset's own campaign is preferred over the PDP arguments' one when it should be shown
        val campaign = when {
            itemAssetCampaign?.shouldShowCampaign == true -> itemAssetCampaign
            else -> pdpArgs.campaign
        }

        // Ratings already on the metadata win over the asset's, while the channel logo is always
        // taken from the asset, so it becomes null when no asset is loaded.
        return videoMetaData.copy(
            campaign = campaign,
            fanCriticRatings = videoMetaData.fanCriticRatings ?: pdpState.value.asset?.peekContent()?.fanCriticRating?.toMutableList(),
            channelLogoUrl = pdpState.value.asset?.peekContent()?.itemChannelLogoUrl,
            privacyRestrictions = privacyRestrictionProvider.mergePrivacyRestrictions(
                pdpArgs.labels?.toCollection(ArrayList()),
                videoMetaData.privacyRestrictions,
            ),
        )
    }
}
