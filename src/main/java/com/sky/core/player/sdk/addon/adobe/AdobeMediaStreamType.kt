/*
 * Converts the shared analytics stream types into Adobe media stream types, and tells which Adobe
 * types count as live.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.data.AnalyticsStreamType

/**
 * Only Live, Linear and ExclusiveChannel are live; every other type, including Vod and Trailer,
 * gives false.
 */
val AdobeMediaStreamType.isLive: Boolean
    get() = when (this) {
        AdobeMediaStreamType.Live,
        AdobeMediaStreamType.Linear,
        AdobeMediaStreamType.ExclusiveChannel -> true
        else -> false
    }

/**
 * The when has no else branch, so a new AnalyticsStreamType value won't compile until it is mapped
 * here.
 */
internal fun AnalyticsStreamType.toAdobeMediaStreamType(): AdobeMediaStreamType {
    return when (this) {
        AnalyticsStreamType.ExclusiveChannel -> AdobeMediaStreamType.ExclusiveChannel
        AnalyticsStreamType.FullEpisodePlayer -> AdobeMediaStreamType.FullEpisodePlayer
        AnalyticsStreamType.FullEventReplay -> AdobeMediaStreamType.FullEventReplay
        AnalyticsStreamType.Linear -> AdobeMediaStreamType.Linear
        AnalyticsStreamType.Live -> AdobeMediaStreamType.Live
        AnalyticsStreamType.Movie -> AdobeMediaStreamType.Movie
        // This is the only mapping where the names differ.
        AnalyticsStreamType.Preview -> AdobeMediaStreamType.Trailer
        AnalyticsStreamType.ShortForm -> AdobeMediaStreamType.ShortForm
        AnalyticsStreamType.Vod -> AdobeMediaStreamType.Vod
    }
}
