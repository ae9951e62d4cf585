/*
 * Turns player, ad, CDN, device-health and addon-error callbacks into updated CommonData values
 * for Conviva reporting. Each override receives the current metadata and returns the result of
 * metadata.copy with only the affected fields replaced, so callers must keep the returned value
 * and pass it to the next callback. External playback callbacks add a custom event only when
 * isApple is true; otherwise they return the metadata unchanged.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.data.CommonAdaptiveTrackSelectionInfo
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.addon.common.playout.ExternalDisplayType
import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter

class CommonConvivaMetadataAdapter(
    @JvmField val isApple: Boolean,
) : AddonMetadataAdapter<CommonConvivaMetadataAdapter.CommonData> {

    /**
     * Addons
     */
    override fun onAdaptiveTrackSelectionInfoChanged(
        metadata: CommonData,
        info: CommonAdaptiveTrackSelectionInfo,
    ) = metadata.copy(adaptiveTrackSelectionInfo = info)

    /**
     * The count replaces the previous droppedFrameCount rather than being added to it.
     */
    override fun onDroppedFrames(metadata: CommonData, onDroppedFrames: Int) =
        metadata.copy(droppedFrameCount = onDroppedFrames)

    override fun onExternalPlaybackStarted(metadata: CommonData, screen: ExternalDisplayType) =
        if (isApple) {
            // Only PIP and REMOTE_DISPLAY map to an event; any other screen gives null, so
            // withCustomEvent is set to null.
            val event = when (screen) {
                ExternalDisplayType.PIP -> CustomEvent.PIPStarted
                ExternalDisplayType.REMOTE_DISPLAY -> CustomEvent.AirPlayStarted
                else -> null
            }
            // A found event is paired with an empty attribute map, for example PIPStarted to
            // emptyMap().
            metadata.copy(withCustomEvent = event?.to(emptyMap()))
        } else {
            metadata
        }

    override fun onExternalPlaybackEnded(metadata: CommonData, screen: ExternalDisplayType) =
        if (isApple) {
            val event = when (screen) {
                ExternalDisplayType.PIP -> CustomEvent.PIPEnded
                ExternalDisplayType.REMOTE_DISPLAY -> CustomEvent.AirPlayEnded
                else -> null
            }
            metadata.copy(withCustomEvent = event?.to(emptyMap()))

        } else {
            metadata
        }

    /**
     * AddonMediaLifecycle.Ads
     */
    override fun onAdStarted(
        metadata: CommonData,
        adData: AdData,
        adBreak: AdBreakData,
    ) = metadata.copy(withAdData = adData)

    /**
     * adData may be null here and is passed to withAdData unchanged, alongside the ad break and
     * the converted error.
     */
    override fun onAdError(
        metadata: CommonData,
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData,
    ) = metadata.copy(
        withPlayerError = error.toConvivaPlayerError(),
        withAdData = adData,
        withAdBreakData = adBreak,
    )

    /**
     * MediaLifecycle
     */
    override fun onCdnSwitched(
        metadata: CommonData,
        failoverUrl: String,
        failoverCdn: String,
        error: CommonPlayerError,
    ): CommonData {
        // These values travel with the converted error so the report carries the new stream URL
        // and CDN.
        val errorMetadata = mapOf(
            NativeConvivaKeys.STREAM_URL to failoverUrl,
            NativeConvivaKeys.DEFAULT_RESOURCE to failoverCdn
        )

        // This lookup must come before the copy below, because it matches against the stream URL
        // in use before the switch. For example, if contentStreamUrl equals CDN A's url, A is
        // appended to failedCdns; if nothing matches, failedCdns stays as it was.
        val failedCdn = metadata.availableCdns.find {
            it.url == metadata.contentStreamUrl
        }

        val failedCdns = if (failedCdn != null) {
            metadata.failedCdns + failedCdn
        } else {
            metadata.failedCdns
        }

        return metadata.copy(
            withPlayerError = error.toConvivaPlayerError(errorMetadata),
            defaultResource = failoverCdn,
            contentStreamUrl = failoverUrl,
            failedCdns = failedCdns
        )
    }

    override fun onDeviceHealthUpdate(metadata: CommonData, deviceHealth: DeviceHealth) =
        metadata.copy(deviceHealthAttributes = deviceHealth.toConvivaAttributes())

    /**
     * AddonError
     */
    override fun onAddonError(metadata: CommonData, error: AddonError) =
        metadata.copy(addonError = getAddonErrorMetadata(error))

    /**
     * Resolution stores getAddonErrorMetadata of the resolved error in the same addonError field
     * that onAddonError sets.
     */
    override fun onAddonErrorResolved(metadata: CommonData, error: AddonError) =
        metadata.copy(addonError = getAddonErrorMetadata(error))
}
