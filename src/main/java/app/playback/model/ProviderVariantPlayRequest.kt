/*
 * Play request that adds content and provider-variant ids, serialized under the annotated names,
 * to the shared parameters handed to PlaybackRequest.
 */
package app.playback.model

import com.google.gson.annotations.SerializedName
import ovp.playback.PlayRequestCommonParams
import ovp.playback.PlaybackRequest

class ProviderVariantPlayRequest(
    @SerializedName("contentId") private val contentId: String?,
    @SerializedName("providerVariantId") private val providerVariantId: String?,
    playRequestCommonParams: PlayRequestCommonParams,
) : PlaybackRequest(playRequestCommonParams)
