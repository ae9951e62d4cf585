/*
 * Holds the OneApp metadata keys together with several fixed values. Some keys share a spelling
 * with keys in other objects but differ in case, for example deviceId here against deviceid in
 * NowTvConstants, so mixing them in one map gives two entries.
 */
package com.sky.core.player.sdk.addon.conviva.metadata

/**
 * OneApp specific constants.
 */
internal object OneAppConstants {
    const val ENTITLEMENT = "entitlement"
    const val PROFILE = "profile"
    const val DEVICE_ID = "deviceId"
    /**
     * The strings version here, appVersion for the build, and appversion in Constants are three
     * distinct keys.
     */
    const val APP_VERSION = "version"
    const val APP_BUILD_VERSION = "appVersion"
    const val CHANNEL_NAME = "channel"
    const val EVENT_TYPE = "eventType"
    const val MVPD_PROVIDER = "mvpd"
    const val PRODUCT = "product"
    const val AIR_DATE = "publicationDate"
    const val CONTENT_LENGTH = "contentLength"
    const val RATING = "rating"
    const val GENRE = "genre"
    const val BRAND = "brand"
    const val SYNDICATOR = "syndicator"
    const val EPISODE_NUMBER = "episodeNumber"
    const val EPISODE_TITLE = "episodeTitle"
    /**
     * LANGUAGE and AUDIO_LANGUAGE are both language, so putting both into one map keeps only the
     * value put last.
     */
    const val LANGUAGE = "language"
    const val AUDIO_LANGUAGE = "language"
    const val SHOW = "show"
    const val SEASON = "season"
    const val SUBTITLE_LANGUAGE = "ccLanguage"
    const val SPORT_LEAGUE = "league"
    const val SPORT_CATEGORY = "sport"
    const val GEOSTATION = "geostation"
    const val ASSET_ENCODING_INFO = "assetEncInfo"
    const val VIDEO_ID = "videoId"
    const val AD_STITCHER_VALUE = "EMT"
    const val PLAYER_VENDOR = "playerVendor"
    const val PLAYER_VERSION = "playerVersion"
    const val APP_SESSION_ID = "appSessionId"
    const val VIDEO_INITIALIZED = "videoInitialized"
    const val PREFETCHED = "prefetched"
    const val MUTED_VIDEO_START = "mutedVideoStart"
    const val IS_FROM_BACKGROUND = "isFromBackground"
    const val PLAYBACK_START_POS = "playbackStartPosition"
    const val MRM_CREATIVE_RENDITION_ID = "mrmCreativeRenditionID"
    const val STREAM_PROTOCOL = "streamProtocol"
    /**
     * Each _VALUE entry is a value for the key just above it; STITCH_VENDOR_VOD_VALUE and
     * AD_STITCHER_VALUE are both EMT.
     */
    const val STREAM_PROTOCOL_VALUE = "HLS"
    const val STITCH_TYPE = "stitchType"
    const val STITCH_TYPE_VALUE = "SERVER"
    const val STITCH_VENDOR = "stitchVendor"
    const val STITCH_VENDOR_VOD_VALUE = "EMT"
    const val STITCH_VENDOR_LIVE_VALUE = "CTS"
}
