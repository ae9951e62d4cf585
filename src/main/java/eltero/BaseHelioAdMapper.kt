package eltero

import ads.model3.Ad
import androidx.media3.common.util.Util
import com.comcast.helio.ads.Ad as HelioAd
import java.net.MalformedURLException

/**
 * Shared conversion of ad data into Helio ads; subclasses decide the ad tag URL.
 */
sealed class BaseHelioAdMapper : HelioAdBreakMapper {
    protected fun toHelioAd(adData: Ad): HelioAd {
        return HelioAd(
            id = adData.identifier,
            playbackUrl = validateUrl(adData.streamUrl),
            durationUs = Util.msToUs(adData.duration),
            adTagUrl = resolveAdTagUrl(adData),
        )
    }

    protected abstract fun resolveAdTagUrl(adData: Ad): String

    private fun validateUrl(originalUrl: String?): String {
        // A missing stream URL fails the whole ad, so callers must catch and skip it.
        return originalUrl ?: throw MalformedURLException("URL is null!")
    }
}
