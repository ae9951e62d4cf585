/*
 * For HDR-enabled playback, reads the UHD colour-space names from the video config and keeps the
 * ones that parse.
 */
package com.dortano.player.mapper

import appconfig.AppConfig
import app.playout.VideoColorSpace

internal class HdrTrackListMapper : TrackListMapper {
    override fun convert(value: AppConfig.ConfigResponse.VideoConfig): List<VideoColorSpace> {
        return EnumListParser.parseEnumList(value.uhdColorSpaces)
    }
}
