/*
 * Wraps CalleZo by packing the asset id into a one-entry parameter map keyed by the {assetid}
 * placeholder.
 */
package callezo

import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap

class PlaybackRepository(private val calleZo: CalleZo) {

    /**
     * idType passes through unchanged, and CalleZo's Result comes back as is.
     */
    suspend fun fetchPlaybackExperience(assetId: String, idType: String) =
        calleZo.fetchPlaybackExperience(
            ReadOnlyParameterMap(PLAYBACK_API_ASSET_ID_PARAM_KEY to assetId),
            idType,
        )

    companion object {
        private const val PLAYBACK_API_ASSET_ID_PARAM_KEY = "{assetid}"
    }
}
