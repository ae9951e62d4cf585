/*
 * Builds a preauthorized stream-start request from the prefetch parameters and sends it once
 * through PreauthStreamApi. The response becomes a PrefetchHeartbeatResult, which is handed to the
 * injected provider. The NonDrmAuthHeartbeatAlgorithm the provider returns then runs in the same
 * HeartbeatScope, so steady-state heartbeating starts only after the exchange succeeds. A
 * HeartbeatError from the exchange is reported under code "HPEC" with its status code.
 */
package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

import playback.assets.AssetType
import app.ovp.error.HeartbeatError
import heartbeat.InvalidPlaybackTypeException
import logging.Logger2
import ovp.playback.HeartbeatInitParamsForPrefetchWithoutDrmAuth
import ovp.PrefetchHeartbeatResult
import player.ovpapi.PreauthStreamApi
import app.player3.LogLevel
import streaming.PreauthorizedConsolidatedStreamStartRequest

/**
 * Heartbeat algorithm for prefetch flows (no DRM auth).
 *
 * Sends a single concurrency init, receives the heartbeat config,
 * delegates steady-state heartbeating to [NonDrmAuthHeartbeatAlgorithm].
 * Does NOT call LicenceProvider or fetch manifests.
 */
internal class NonDrmAuthPrefetchHeartbeatAlgorithm(
    private val params: HeartbeatInitParamsForPrefetchWithoutDrmAuth,
    private val concurrencyManagerService: PreauthStreamApi,
    private val nonPrefetchAlgorithmProvider: (PrefetchHeartbeatResult) -> NonDrmAuthHeartbeatAlgorithm,
) : HeartbeatAlgorithm {

    override suspend fun HeartbeatScope.execute() {
        val request = PreauthorizedConsolidatedStreamStartRequest(
            prePlayoutId = params.prePlayoutId,
            metadataToken = params.metadataToken,
            streamType = when (params.playbackType) {
                AssetType.LINEAR -> "LINEAR"
                AssetType.VOD -> "VOD"
                AssetType.SINGLE_LIVE_EVENT -> "EVENT"
                // DOWNLOAD and PREVIEW have no stream type, so they throw before any request is
                // built or sent.
                AssetType.DOWNLOAD, AssetType.PREVIEW ->
                    throw InvalidPlaybackTypeException("INVALID_PLAYBACK_TYPE")
            },
            serviceKey = params.serviceKey,
            contentId = params.contentId,
        )
        val result = try {
            performHeartbeatExchange(request)
        } catch (e: HeartbeatError) {
            // reportError never returns
            reportError("HPEC", e.statusCode, e)
        }
        val algorithm = nonPrefetchAlgorithmProvider(result)
        // The delegate's execute is an extension on HeartbeatScope, so with() supplies the
        // algorithm as receiver while this@execute passes on the current scope.
        with(algorithm) { this@execute.execute() }
    }

    private suspend fun HeartbeatScope.performHeartbeatExchange(
        request: PreauthorizedConsolidatedStreamStartRequest,
    ): PrefetchHeartbeatResult {
        Logger2.log(LogLevel.DEBUG, tag) {
            "perform heartbeat exchange (prePlayoutId=${request.prePlayoutId}, " +
                "playbackType=${request.streamType})"
        }
        val response = concurrencyManagerService.requestPreauth(request = request)
        // The period is converted with toInt() because the result field takes an Int.
        return PrefetchHeartbeatResult(
            heartbeatUrl = response.heartBeatUrl,
            heartbeatPeriodInMillis = response.heartBeatPeriodInMillis.toInt(),
            heartbeatAllowedMissed = response.heartBeatAllowedMissed,
        )
    }
}
