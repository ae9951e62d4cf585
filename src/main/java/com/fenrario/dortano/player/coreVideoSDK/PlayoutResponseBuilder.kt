/*
 * Converts the native load data into the SDK's PlayoutResponse. create() derives the DRM
 * protection, a session on the CDN URL and an asset holding one CDN plus a transport, then picks
 * the response subclass from the playback-type code. The helpers only read the load data, so
 * create() can run repeatedly on one builder. Unknown or unsupported playback types end in
 * IllegalArgumentException.
 */
package com.fenrario.dortano.player.coreVideoSDK

import com.fenrario.dortano.player.data.CTVNativeLoadData
import com.fenrario.dortano.player.data.DrmConfiguration
import com.fenrario.dortano.player.data.StreamFormatType
import com.sky.core.player.sdk.common.ovp.FullEventReplayPlayoutResponse
import com.sky.core.player.sdk.common.ovp.LivePlayoutResponse
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.ovp.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.ovp.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmType

class PlayoutResponseBuilder(private val data: CTVNativeLoadData) {
    private companion object {
        private const val TAG = "PlayoutResponseBuilder"
    }

    fun create(): PlayoutResponse {
        // Protection is computed first, so an invalid DRM configuration throws before the playback
        // type is looked up.
        val protection = getProtection(data.drmConfiguration)
        // The CDN url serves as the stream url.
        val session = OVP.Session.Original(
            streamUrl = data.cdn.url
        )
        val asset = getAsset(data)

        // getPlaybackType throws for unmapped codes. For example, code 1 gives VOD, and code 5
        // gives Clip, which takes the same VOD branch.
        return when (val playbackType = FormatTypeUtil.getPlaybackType(data.type)) {
            PlaybackType.Linear -> {
                LivePlayoutResponse(
                    session = session,
                    protection = protection,
                    asset = asset
                )
            }

            PlaybackType.VOD,
            PlaybackType.Clip -> {
                // VOD and Clip share one response type, and both start without a bookmark.
                VodPlayoutResponse(
                    session = session,
                    protection = protection,
                    asset = asset,
                    bookmark = null
                )
            }

            PlaybackType.SingleLiveEvent -> {
                SingleLiveEventPlayoutResponse(
                    session = session,
                    protection = protection,
                    asset = asset
                )
            }

            PlaybackType.Preview -> {
                // Preview responses take no protection, so the protection computed above is
                // dropped for this type.
                PreviewPlayoutResponse(
                    session = session,
                    asset = asset
                )
            }

            PlaybackType.FullEventReplay -> {
                FullEventReplayPlayoutResponse(
                    session = session,
                    protection = protection,
                    asset = asset,
                    bookmark = null
                )
            }

            // Download and VerticalClip have codes (4 and 9), so they pass FormatTypeUtil but
            // cannot be built here.
            PlaybackType.Download,
            PlaybackType.VerticalClip -> {
                throw IllegalArgumentException("Unsupported playback type: $playbackType")
            }
        }
    }

    private fun getAsset(data: CTVNativeLoadData): OVP.Asset {
        val transport = getTransport(data)
        val capabilities = OVP.Capabilities(
            transport = transport
        )
        // The asset lists exactly one CDN, built from the load data's CDN URL and name.
        return OVP.Asset(
            listOf(
                OVP.Cdn(data.cdn.url, null, data.cdn.name, 1)
            ),
            capabilities
        )
    }

    private fun getProtection(drmConfiguration: DrmConfiguration?): OVP.Protection {
        val config = drmConfiguration
        // A configuration that is present must name a real DRM type, so a non-null config with
        // DrmType.None throws. A null config means unprotected playback.
        if (config != null) {
            require(config.drmType != DrmType.None) {
                "invalid DRM type: ${config.type}"
            }
        }
        val drmType = config?.drmType ?: DrmType.None
        if (drmType != DrmType.None)  {
            val licenseUrl = config?.licenceAcquisitionUrl
            val token = ""
            // Protected streams take the DRM type, device ID and licence acquisition URL from the
            // configuration.
            return OVP.Protection(
                drmType, null, token, config?.deviceId, config?.licenceAcquisitionUrl, null, null
            )
        } else {
            return OVP.Protection(DrmType.None, null, null, null)
        }
    }

    private fun getTransport(data: CTVNativeLoadData): String {
        // Only an exact match with StreamFormatType.MP4's type selects MP4. Every other value,
        // including unknown ones, falls back to DASH.
        if (data.streamFormatType == StreamFormatType.MP4.type) {
            return "MP4"
        }
        else {
            return "DASH"
        }
    }
}
