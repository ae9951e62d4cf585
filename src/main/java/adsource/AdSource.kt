/*
 * Declares how ads for a piece of content are requested, given the player size, stream type and
 * languages, with results delivered as a flow of payload-or-error values.
 */
package adsource

import ads2.AdKind
import ads2.AdPayload
import ads2.StreamType
import kotlinx.coroutines.flow.Flow
import common.result.Result

interface AdSource {
    fun fetchAds(
        adType: AdKind,
        adServerContentId: String,
        contentExperience: String,
        playerWidthPixels: Int?,
        playerHeightPixels: Int?,
        streamType: StreamType,
        audioLanguage: String,
        subtitleLanguage: String,
    ): Flow<Result<AdPayload, Throwable>>
}
