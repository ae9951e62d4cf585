package com.dortano.player.mapper

import config.AppConfig
import app.playout.VideoColorSpace

/**
 * Reads only the SDR color space list from config.
 */
internal class SdrTrackListMapper : TrackListMapper {
    override fun convert(value: AppConfig.TrackListSource): List<VideoColorSpace> {
        return EnumListParser.parseEnumList(value.sdrColorSpaces)
    }
}
