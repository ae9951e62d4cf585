package com.sky.core.player.addon.common

import kotlinx.coroutines.Deferred

import com.sky.core.player.addon.common.ads.ManifestAdData
import com.sky.core.player.sdk.common.ovp.PlayoutResponse

/**
 * Implementers must provide startSessionAndGetSSAIStreamCdnAsync; handleManifestAds defaults to
 * doing nothing, so an addon that ignores manifest ads needs no override. The stream CDN arrives
 * later through the returned PendingResult.
 */
interface ServerSideAdInsertion : AdvertisingAddon {
    /**
     * Handles manifest ads
     * @param manifestAds The ads to handle
     * @param fromPrefetch Whether the ads are already prefetched or not
     */
    fun handleManifestAds(manifestAds: List<ManifestAdData>, fromPrefetch: Boolean = false) {}

    /**
     * Starts the session and asynchronously gets the SSAI stream CDN
     *
     * @param playoutResponseData ovp response to start the session with
     */
    fun startSessionAndGetSSAIStreamCdnAsync(playoutResponseData: PlayoutResponse): Deferred<String?>

}
