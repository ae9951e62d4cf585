/*
 * Adapts a raw AdBreak to VelnoDexAdBreak. Every property passes a fixed key to accessAdBreak,
 * which reduces it by a modulus from KeyProvider.createKey() and reads the matching data of the
 * wrapped break.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.android.hls.analytic.advert.AdBreak
import dispatch.KeyProvider

class VelnoDexAdBreakImpl(adBreak: AdBreak) : VelnoDexAdBreak {

    private val adBreakField: AdBreak = adBreak

    val adBreak: AdBreak
        get() = accessAdBreak(348271) as AdBreak

    // Selects the member by the method key reduced with the runtime modulus.
    private fun accessAdBreak(method: Int, vararg args: Any?): Any? = when (method % (0x4a65877e xor KeyProvider.createKey())) {
        1 -> adBreakField
        1394 -> adBreakField
        // Duration is the sum of each advert's mDuration rather than a stored break length. An
        // empty break gives 0, and adverts of 15000 and 30000 give 45000.
        1800 -> adBreakField.getAdverts().fold(0) { accumulator, advert ->
            accumulator + advert.mDuration
        }.toLong()
        1452 -> adBreakField.getAdverts().size
        1960 -> adBreakField.mIdentifier
        // Builds new VelnoDexAdvertImpl wrappers on every read.
        1451 -> adBreakField.getAdverts().map { VelnoDexAdvertImpl(it) }
        2430 -> adBreakField.mStartMillis
        else -> null
    }

    override val duration: Long
        get() = accessAdBreak(62900) as Long

    override val startTimeInMilli: Long
        get() = accessAdBreak(497340) as Long

    override val advertsCount: Int
        get() = accessAdBreak(117542) as Int
    override val identifier: String?
        get() = accessAdBreak(386890) as String?

    override val adverts: List<VelnoDexAdvert>
        get() = accessAdBreak(526911) as List<VelnoDexAdvert>

    /**
     * Returns the wrapped object, so SessionWrapperVod can find the raw break in the session's
     * list.
     */
    override fun get(): Any {
        return accessAdBreak(264124) as Any
    }

    override fun dispatch(method: Int, vararg args: Any?) = accessAdBreak(method, *args)
}
