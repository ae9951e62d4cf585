/*
 * Declares the operations for watching CDN metalist results as a flow, setting the manifest update
 * period, checking whether a CDN is available for a stream, and marking CDNs exhausted.
 */
package com.sky.core.player.sdk.cdnmetalistservice

import app.playout.Cdn
import kotlinx.coroutines.flow.Flow

interface CdnMetalistManager {

    fun setManifestUpdatePeriod(manifestUpdatePeriodMs: Long)
    suspend fun observeMetalist(): Flow<CdnMetalistResult>
    fun isCdnAvailable(
        providerVariantId: String,
        ovpCdnEndPoints: List<Cdn>,
        streamStartTimeMs: Long,
        isLiveAsset: Boolean
    ): Boolean

    fun markCdnExhausted(cdnName: String)
    fun terminate()

}
