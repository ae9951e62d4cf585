/*
 * Defines the common shape of a playout response and builds one directly from stream URLs.
 * fromUrlAndType uses the first URL as both stream and ads URL. It wraps the DRM type and optional
 * license URL in a Protection and picks the concrete subclass from the playback type. The
 * remaining URLs become extra CDNs on the asset. The single-URL overload only wraps its argument
 * in a one-element list, and because the class is sealed, copyWith can match every subclass.
 */
package com.sky.core.player.sdk.common.ovp

import streaming2.VariantResolution

import com.sky.core.player.addon.common.playout.TalviRia
import com.sky.core.player.sdk.data.DrmType

sealed class PlayoutResponse {
    /**
     * Open with a null default, so subclasses may override it; LivePlayoutResponse does not.
     */
    open val rating: String? = null

    abstract var session: OVP.Session
    abstract val protection: OVP.Protection
    abstract val asset: OVP.Asset?
    abstract val heartbeat: OVP.Heartbeat?
    abstract val thirdPartyData: OVP.ThirdParty?
    abstract val contentId: String?
    abstract val serviceKey: String?
    abstract val containsMandatoryPinEvents: Boolean
    abstract val nielsenTrackingType: OVP.NielsenTrackingType?
    abstract val adInstructions: OVP.AdInstructions?
    abstract val streamVariables: List<TalviRia>?
    abstract val variantResolution: VariantResolution
    abstract val videoFormat: OVP.VideoFormat
    abstract val assetType: PlaybackType
    abstract val bookmark: OVP.Bookmark?

    companion object {
        // The first URL is dropped from the CDN list because it is already the session stream URL,
        // so three URLs yield two CDNs, each given the same fixed name.
        private fun populateAsset(streamUrls: List<String>, manifestUrl: String, type: DrmType): OVP.Asset {
            val cdns = streamUrls.drop(1).map {
                OVP.Cdn(it, name = "None")
            }
            // Capabilities come from the first URL, passed in as manifestUrl, together with the
            // DRM type, not from the CDN URLs.
            val capabilities = OVP.Capabilities.fromManifestUrl(manifestUrl, type)
            return OVP.Asset(cdns, capabilities)
        }

        fun fromUrlAndType(
            streamUrls: List<String>,
            assetType: PlaybackType = PlaybackType.VOD,
            drmType: DrmType = DrmType.None,
            licenseAcquisitionUrl: String? = null,
        ): PlayoutResponse {
            // Only the DRM type and license URL are set; the other three Protection arguments stay
            // null.
            val protection = OVP.Protection(drmType, null, null, null, licenseAcquisitionUrl)
            // first() throws NoSuchElementException on an empty list, so callers must pass at
            // least one URL.
            val urls = streamUrls.first()
            val session = OVP.Session.Original(streamUrl = urls, adsUrl = urls)

            // VOD, VerticalClip and Clip share one VOD response that keeps the given asset type.
            // Preview is built without a protection argument. Any type not listed throws
            // IllegalArgumentException.
            return when (assetType) {
                PlaybackType.VOD,
                PlaybackType.VerticalClip,
                PlaybackType.Clip,
                -> VodPlayoutResponse(
                    session = session,
                    protection = protection,
                    asset = populateAsset(streamUrls, urls, drmType),
                    bookmark = null,
                    assetType = assetType,
                )

                PlaybackType.Preview -> PreviewPlayoutResponse(
                    session = session,
                    asset = populateAsset(streamUrls, urls, drmType),
                )

                PlaybackType.Linear -> LivePlayoutResponse(
                    session = session,
                    protection = protection,
                    asset = populateAsset(streamUrls, urls, drmType),
                )

                PlaybackType.SingleLiveEvent -> SingleLiveEventPlayoutResponse(
                    session = session,
                    protection = protection,
                    asset = populateAsset(streamUrls, urls, drmType),
                )

                PlaybackType.FullEventReplay -> FullEventReplayPlayoutResponse(
                    session = session,
                    protection = protection,
                    asset = populateAsset(streamUrls, urls, drmType),
                    bookmark = null,
                )

                else -> throw IllegalArgumentException("Unhandled asset type ${assetType.name}")
            }
        }

        // @JvmStatic exposes this overload as a static method to Java. For example,
        // fromUrlAndType(url, PlaybackType.Linear) gives a LivePlayoutResponse whose asset has no
        // CDNs, since a one-element list leaves nothing after the first URL.
        @JvmStatic
        fun fromUrlAndType(
            manifestUrl: String,
            assetType: PlaybackType = PlaybackType.VOD,
            drmType: DrmType = DrmType.None,
            licenseAcquisitionUrl: String? = null,
        ): PlayoutResponse {
            return fromUrlAndType(
                streamUrls = listOf(manifestUrl),
                assetType = assetType,
                drmType = drmType,
                licenseAcquisitionUrl = licenseAcquisitionUrl,
            )
        }
    }
}
