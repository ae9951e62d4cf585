/*
 * Copies each field of the model's VodChannel HUD metadata one-to-one into
 * VodChannelAssetMetadataState, with no defaults or conversions, for VodChannelAssetPresenter.bind
 * to consume.
 */
package com.dortano.player.ui.hud.vodchannel

import com.dortano.player.model.sessionitem.HudMetadata

fun HudMetadata.VodChannel.toVodChannelHudMetadata(): VodChannelAssetMetadataState {
    return VodChannelAssetMetadataState(
        channelLogoImageUrl = channelLogoImageUrl,
        title = title,
        seriesName = seriesName,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        hasNextItem = hasNextItem,
        hasPreviousItem = hasPreviousItem
    )
}
