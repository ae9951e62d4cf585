package com.sky.core.player.sdk.addon.velnodex

interface VelnoDexAdBreak {

    fun dispatch(method: Int, vararg args: Any?): Any?

    val duration: Long

    /**
     * The start time of the ad from the beginning of the session - for a postroll this will be totalDuration - duration otherwise it could be in the middle.
     */
    val startTimeInMilli: Long

    /**
     * Total count of adverts on this breaks.
     */
    val advertsCount: Int

    val identifier: String?

    /**
     * The list of [com.velnodex.android.hls.analytic.advert.Advert] for this break.
     */
    val adverts: List<VelnoDexAdvert>

    /**
     * Returns the wrapped SDK break object, used for identity lookups such as the session's
     * indexOf.
     */
    fun get(): Any
}
