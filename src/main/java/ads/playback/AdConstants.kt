/*
 * Placeholder Ad and AdBreak with empty ids, zero durations and a mid-roll position at 0.
 * AdPlaybackState uses them as defaults and restores them on reset.
 */
package ads.playback

import ads.model3.Ad
import ads.model3.AdBreak
import ads.model3.AdInsertionType
import ads.model3.AdOrigin
import ads.model3.AdPlacementType
import ads.model3.AdPlaybackStatus
import ads.model3.AdPosition
import ads.model3.AdPositionType
import ads.model3.AdSessionMode
import ads.model3.AdSource

val emptyAd =
    Ad(
        creativeId = "",
        adId = "",
        url = "",
        duration = 0,
        status = AdPlaybackStatus.Unwatched,
        adPosition = AdPosition(0, 0, AdPositionType.MidRoll),
    )

/**
 * An original client-inserted in-stream break with no ads, tracked in the main session.
 */
val emptyAdBreak =
    AdBreak.Original(
        id = "",
        ads = emptyList(),
        startTime = 0,
        restrictions = AdPosition(0, 0, AdPositionType.MidRoll),
        trackedInSession = AdSessionMode.Main,
        placementType = AdPlacementType.InStream,
        adDuration = 0,
        adOrigin = AdOrigin(AdInsertionType.CSAI, AdSource.VAM),
    )
