package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instanceOrNull
import java.lang.ref.WeakReference

/**
 * Reports advert errors of the ad-insertion session for [preferredMediaType] to the add-on
 * manager delegate, naming the advert and break they happened in (the current ones when the
 * error does not say).
 */
class AdInsertionErrorDispatcherImpl(
    val preferredMediaType: String,
    injector: DIAware,
) : AdInsertionErrorDispatcher {

    /** Held weakly and may be unbound, in which case errors are only followed, not reported. */
    private val delegate: WeakReference<out AddonManagerDelegate>? =
        injector.direct.instanceOrNull<WeakReference<AddonManagerDelegate>>()

    private var adBreaks: List<AdBreakData> = emptyList()
    private var currentAdBreak: AdBreakData? = null
    private var currentAdvert: AdData? = null

    override fun onAdDataReceived(adBreaks: List<AdBreakData>) {
        this.adBreaks = adBreaks
    }

    override fun onAdBreakStarted(adBreak: AdBreakData?) {
        currentAdBreak = adBreak
        currentAdvert = null
    }

    override fun onAdvertStarted(advert: AdData?, adBreak: AdBreakData?) {
        currentAdvert = advert
        if (adBreak != null) currentAdBreak = adBreak
    }

    override fun onAdvertError(error: CommonPlayerError, advert: AdData?, adBreak: AdBreakData?) {
        val failedAdvert = advert ?: currentAdvert
        val failedBreak = adBreak ?: currentAdBreak
        val where = listOfNotNull(
            failedAdvert?.let { "advert ${it.identifier}" },
            failedBreak?.let { "break ${it.identifier} (${adBreaks.indexOf(it) + 1}/${adBreaks.size})" },
        ).joinToString(", ")
        val message = listOfNotNull(error.message, where.ifEmpty { null }, "media type $preferredMediaType")
            .joinToString("; ")
        delegate?.get()?.reportAdError(error.code, message)
    }

    override fun onSessionRelease() {
        adBreaks = emptyList()
        currentAdBreak = null
        currentAdvert = null
    }
}
