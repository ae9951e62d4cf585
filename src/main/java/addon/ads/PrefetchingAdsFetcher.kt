/*
 * Adds to ad fetching an asynchronous playout-response fetch and a manifest-ads hook whose default
 * body does nothing.
 */
package addon.ads

import com.sky.core.player.addon.common.ads.ManifestAdData

import app.playout.PlayoutResponse

import kotlinx.coroutines.Deferred

internal interface PrefetchingAdsFetcher : AdsFetcher {
    fun fetchAsync(playoutResponse: PlayoutResponse): Deferred<PlayoutResponse>

    fun onManifestAds(
        manifestAds: List<ManifestAdData>,
        fromPrefetch: Boolean,
    ) {}
}
