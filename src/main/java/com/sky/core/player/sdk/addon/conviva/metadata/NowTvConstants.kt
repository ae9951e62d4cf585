/*
 * Holds the NowTV metadata keys, plus VOD, OTT and STB, which are upper-case values rather than
 * keys. ASSET_ENCODING_INFO is spelled exactly as in OneAppConstants, while DEVICE_ID differs from
 * it only by case.
 */
package com.sky.core.player.sdk.addon.conviva.metadata

/**
 * NowTV specific constants.
 */
internal object NowTvConstants {
    const val CHANNEL_NAME = "channelname"
    const val EPISODE = "episode"
    const val EVENT_ID = "eventid"
    const val SEASON = "season"
    const val CONTENT_TYPE = "contenttype"
    const val VOD = "VOD"
    const val OTT = "OTT"
    const val STB = "STB"
    const val ADSMART = "adsmart"
    const val SOURCE = "source"
    const val DEVICE_ID = "deviceid"
    const val ASSET_ENCODING_INFO = "assetEncInfo"
    const val AD_VCID = "vcid"
}
