/*
 * Converts an Ad into a HelioAd, taking the ad tag URL from the subclass's resolveAdTagUrl. A null
 * stream URL throws MalformedURLException, so callers must catch it to skip the ad.
 */
package eltero

import ads.model3.Ad
import kotlin.time.Duration.Companion.milliseconds
import com.comcast.helio.ads.HelioAd
import java.net.MalformedURLException

sealed class BaseHelioAdMapper : HelioAdBreakMapper {
    protected fun toHelioAd(adData: Ad): HelioAd {
        return HelioAd(
            id = adData.identifier,
            uri = validateUrl(adData.streamUrl),
            duration = adData.duration.milliseconds,
            adTagUrl = resolveAdTagUrl(adData),
        )
    }

    protected abstract fun resolveAdTagUrl(adData: Ad): String

    private fun validateUrl(originalUrl: String?): String {
        return originalUrl ?: throw MalformedURLException("URL is null!")
    }
}
