package com.comcast.helio.subscription

/** The ad breaks a manifest announced for server-side ad insertion; [ads] reads the same list. */
data class ManifestAdDataEvent(val ssaiAdsArray: List<SsaiAd>) : Event() {
    val ads: List<SsaiAd> get() = ssaiAdsArray

    /** One announced break: its id, start and duration in milliseconds and its raw signal payload. */
    data class SsaiAd(val id: String, val startTime: Long, val duration: Long, val payload: String?) {
        fun getDescription(): String = "[$id, start=$startTime ms, duration=$duration ms]"
    }
}
