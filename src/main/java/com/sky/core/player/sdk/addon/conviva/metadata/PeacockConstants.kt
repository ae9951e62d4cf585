/*
 * Holds lowercase Peacock metadata keys plus two strings that are not keys: SEPARATOR, a pipe
 * delimiter, and GENERIC_FAILURE, a value containing a space.
 */
package com.sky.core.player.sdk.addon.conviva.metadata

/**
 * Peacock TV specific constants.
 */
internal object PeacockConstants {
    const val VIDEO_EXPERIENCE = "videoexperience"
    const val SEPARATOR = "|"
    const val ACCOUNT_SEGMENTS = "accountsegments"
    /**
     * It is all lowercase, unlike assetEncInfo in NowTvConstants and OneAppConstants.
     */
    const val ASSET_ENCODING_INFO = "assetencinfo"
    const val AD_TECH = "adtechnology"
    const val FAILED_CDNS = "failedcdns"
    const val DID_RESUME_FROM_BOOKMARK = "didresumefrombookmark"
    const val ADS_FAILOVER_REASON = "adsfailoverreason"
    const val STREAM_VARIANT = "solvaria"
    const val GENERIC_FAILURE = "generic failure"
}
