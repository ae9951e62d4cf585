/*
 * Rewrites a playout response so its stream URLs reflect a requested DVR window, then converts it
 * back to the base form. setDvrWindowTo switches to the common form and parses the session stream
 * URL with StrReader, using playback type, codec and colour space. It builds a session that
 * carries the converted URL. Session and asset are replaced only when the parsed data reports a
 * modification and every endpoint URL also parses to a non-Unknown variant; otherwise the original
 * session and asset are kept.
 */
package com.sky.core.player.sdk.util

import com.sky.core.player.addon.common.SolvaRiaData
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.Cdn
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.ColorSpace
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.Session
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.VideoCodec
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toBase
import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.data.SessionItem
import util.xml.StrReader

internal fun PlayoutResponse.setDvrWindowTo(
    window: SolvaRiaData.WindowDuration,
    sessionItem: SessionItem,
): PlayoutResponse = this.toCommon(assetType).let { playoutResponse ->
    val streamUrl = when (val session = playoutResponse.session) {
        is Session.Original -> session.streamUrl
        is Session.SSAIModified -> session.originalSession.streamUrl
    }
    // A missing asset or format falls back to Unknown codec and colour space, so parsing still
    // runs.
    val vCodec = playoutResponse.asset?.format?.vCodec ?: VideoCodec.Unknown
    val colorSpace = playoutResponse.asset?.format?.colorSpace ?: ColorSpace.Unknown
    val playbackType = playoutResponse.playbackType
    val solvaRiaData = StrReader.fromURL(streamUrl, playbackType, vCodec, colorSpace)
    val newMainSession = when (val session = playoutResponse.session) {
        is Session.Original -> Session.Original(
            solvaRiaData.convertTo(window),
            session.adsUrl
        )
        is Session.SSAIModified -> Session.SSAIModified(
            session.streamUrl,
            session.adsUrl,
            Session.Original(
                solvaRiaData.convertTo(window),
                session.originalSession.adsUrl
            ),
            session.resultCode,
        )
    }
    if (solvaRiaData.isModified) {
        // Any endpoint whose URL parses to Unknown clears this flag. The flag gates both the asset
        // mutation and the update of the response.
        var allConverted = true
        val newMainAsset =
            playoutResponse.asset?.let { asset ->
                val newEndpoints =
                    asset.endpoints.map { endpoint ->
                        val endpointVariantData = StrReader.fromURL(
                            endpoint.url,
                            playbackType,
                            vCodec,
                            colorSpace
                        )
                        if (endpointVariantData is SolvaRiaData.Unknown) {
                            allConverted = false
                        }
                        Cdn(
                            endpointVariantData.convertTo(window),
                            endpoint.adsUrl,
                            endpoint.name,
                            endpoint.priority,
                            false
                        )
                    }.toMutableList()
                // The unconverted endpoints are appended after the converted ones, with the last
                // argument set to true. Their priority is offset by the endpoint count: with 3
                // endpoints, priority 1 becomes 4. A null priority stays null.
                newEndpoints +=
                    asset.endpoints.map { endpoint ->
                        Cdn(
                            endpoint.url,
                            endpoint.adsUrl,
                            endpoint.name,
                            endpoint.priority?.let { asset.endpoints.size + it },
                            true
                        )
                    }
                // This mutates the existing asset in place only when every endpoint was converted.
                if (allConverted) {
                    asset.apply {
                        endpoints = newEndpoints
                    }
                } else {
                    asset
                }
            }
        // If even one endpoint failed to convert, the response keeps its original session and
        // asset.
        if (allConverted) {
            playoutResponse.session = newMainSession
            playoutResponse.asset = newMainAsset
        }
    }
    // The response is converted back to base form whether or not it changed.
    playoutResponse.toBase(sessionItem)
}

/**
 * Parses only the session stream URL, using the asset type in common form.
 */
fun PlayoutResponse.toSolvaRiaData(): SolvaRiaData =
    StrReader.fromURL(
        session.streamUrl,
        assetType.toCommon()
    )
