/*
 * Builds the playout response the player expects from one set of native load data, choosing the
 * response subclass by playback type. buildPlayoutResponse resolves the DRM type and protection
 * first. It then builds a session and a single-CDN asset from the load data's CDN, and an
 * infinite-DVR patch resolution that only live and single-live-event responses carry. The builder
 * holds no changing state, so every call rebuilds each part from the same load data.
 */
package com.sky.core.player.sdk.bridge.internal

import com.sky.core.player.sdk.bridge.api.js.data.CTVNativeLoadData
import com.sky.core.player.sdk.bridge.api.js.data.Cdn
import com.sky.core.player.sdk.bridge.internal.utils.FormatTypeUtil
import com.sky.core.player.sdk.bridge.internal.utils.toInfiniteDVRWindowMode
import com.sky.core.player.sdk.common.ovp.FullEventReplayPlayoutResponse
import com.sky.core.player.sdk.common.ovp.LivePlayoutResponse
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.ovp.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.ovp.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import com.sky.core.player.sdk.shared.model.SolvaRiaResolution

internal class PlayoutResponseBuilder(private val loadData: CTVNativeLoadData) {

    private val logTag: String = resolveTag(null)

    fun buildPlayoutResponse(): PlayoutResponse {
        val drmConfigNullable = loadData.drmConfiguration
        var drmType: DrmType = DrmType.None

        // Without a DRM configuration there is no protection. With one, an explicit None type
        // throws IllegalArgumentException. A null type passes the check and becomes None through
        // the elvis, so it yields an unprotected response rather than an error.
        if (drmConfigNullable != null) {
            drmType = if (drmConfigNullable.drmType != DrmType.None) {
                drmConfigNullable.drmType ?: DrmType.None
            } else {
                throw IllegalArgumentException("invalid DRM type: ${drmConfigNullable.type}")
            }
        }

        val protection: OVP.Protection = if (drmType != DrmType.None) {
            CvsdkLog.i(logTag) { " getProtection | With DRM $drmType: license=${drmConfigNullable?.licenceAcquisitionUrl}" }
            // The DRM branch takes the device ID and licence URL from the configuration. The
            // no-DRM branch uses the shorter constructor with nulls after the type.
            OVP.Protection(
                drmType,
                null,
                "",
                drmConfigNullable?.deviceId,
                drmConfigNullable?.licenceAcquisitionUrl,
                null,
                null
            )
        } else {
            CvsdkLog.i(logTag) { "getProtection | Without DRM" }
            OVP.Protection(DrmType.None, null, null, null)
        }

        // The session ID and the only CDN entry both use the CDN URL, and the external ID is
        // always empty.
        val session = OVP.Session.Original(
            id = loadData.cdn.url,
            externalId = ""
        )

        // Only a stream format type of exactly 3 selects MP4; any other value falls back to DASH.
        val format = if (loadData.streamFormatType == 3) {
            "MP4"
        } else {
            "DASH"
        }

        val capabilities = OVP.Capabilities(
            format = format
        )

        val asset = OVP.Asset(
            cdns = listOf(
                OVP.Cdn(
                    loadData.cdn.url,
                    null,
                    loadData.cdn.name,
                    1
                )
            ),
            capabilities = capabilities
        )
        // This is computed for every playback type, but only the Linear and SingleLiveEvent
        // branches pass it on.
        val solvaRiaResolution = mapTypeToSolvaRiaResolution(
            cdn =  loadData.cdn,
        )
        val playbackType = FormatTypeUtil.getPlaybackType(loadData.type)
        // The when has no else branch, so a new PlaybackType will not compile until it is mapped
        // here. Preview responses carry no protection. Download throws IllegalStateException.
        return when (playbackType) {
            PlaybackType.Linear -> LivePlayoutResponse(
                session = session,
                protection = protection,
                asset = asset,
                patchEnv = solvaRiaResolution
            )

            PlaybackType.VOD,
            PlaybackType.Clip,
            PlaybackType.VerticalClip -> VodPlayoutResponse(
                session = session,
                protection = protection,
                asset = asset
            )

            PlaybackType.SingleLiveEvent -> SingleLiveEventPlayoutResponse(
                session = session,
                protection = protection,
                asset = asset,
                patchEnv = solvaRiaResolution
            )

            PlaybackType.Preview -> PreviewPlayoutResponse(
                asset= asset,
                session = session
            )

            PlaybackType.FullEventReplay -> FullEventReplayPlayoutResponse(
                session = session,
                protection = protection,
                asset = asset
            )

            PlaybackType.Download -> error("Unsupported playback type: $playbackType")
        }
    }

    /**
     * The window duration is null when the CDN has no stream info, and that nullable value goes to
     * the mode conversion with the patch URL. A DISABLED mode yields SolvaRiaResolution.None. Any
     * other mode keeps both URLs with the mode.
     */
    private fun mapTypeToSolvaRiaResolution(cdn: Cdn): SolvaRiaResolution {
        val windowDuration = cdn.streamInfo?.windowDuration
        val patchUrl = cdn.patchUrl
        val originalUrl = cdn.originalUrl
        val mode = windowDuration.toInfiniteDVRWindowMode(patchUrl)
        return when (mode) {
            SolvaRiaResolution.InfiniteDVRWindowMode.DISABLED -> SolvaRiaResolution.None
            else -> BridgeSolvaRiaResolution(patchUrl, originalUrl, mode)
        }
    }
}
