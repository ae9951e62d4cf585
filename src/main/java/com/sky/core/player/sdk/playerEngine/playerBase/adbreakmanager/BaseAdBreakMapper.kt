package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import R1.HelioAd

import Z.B_2

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData

import java.net.MalformedURLException

/**
 * A base implementation of [AdBreakMapper].
 *
 * This class provides utility methods to convert [AdData] to [HelioAd] instances.
 */
internal sealed class BaseAdBreakMapper : AdBreakMapper {

    /**
     * Only null is rejected; a non-null string is returned unchanged, with no check of its format.
     */
    @Throws(MalformedURLException::class)
    private fun String?.ensureValidUrlOrThrow(): String {
        if (this == null) throw MalformedURLException("URL is null!")
        else return this
    }

    /**
     * Creates a [HelioAd] from a [AdData].
     */
    @Throws(MalformedURLException::class)
    fun adDataToHelioAd(adData: AdData): HelioAd {
        // Throws MalformedURLException when the ad has no stream URL, so a single such ad aborts
        // the conversion of that ad.
        val identifier = adData.identifier
        val tag = adData.streamUrl.ensureValidUrlOrThrow()
        // The duration is passed through B_2.J before building the HelioAd rather than used as
        // given.
        val duration = B_2.J(adData.duration)
        val adTagUrl = createAdTagUrl(adData)
        return HelioAd(identifier, tag, adTagUrl, duration)
    }

    /**
     * A placeholder for transforming custom data into HelioAdBreak id.
     */
    open fun createHelioAdBreakId(adBreakData: AdBreakData): String = adBreakData.hashCode().toString()

    /**
     * A placeholder for transforming custom data into ad tag Url for individual Ad.
     */
    open fun createAdTagUrl(adData: AdData): String? = null
}
