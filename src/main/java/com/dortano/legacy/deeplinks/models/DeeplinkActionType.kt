package com.dortano.legacy.deeplinks.models

import com.squareup.moshi.Json
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a deeplink asks the app to do with its target. value is the wire form carried in the
 * deeplink's "action" field (e.g. "PDP" in shared links) and reported to analytics.
 */
@Serializable
enum class DeeplinkActionType(val value: String) {
    @Json(name = "PLAY")
    @SerialName("PLAY")
    Play("PLAY"),

    @Json(name = "PDP")
    @SerialName("PDP")
    Pdp("PDP"),

    @Json(name = "PDP_AUTO_PLAY")
    @SerialName("PDP_AUTO_PLAY")
    PdpAutoPlay("PDP_AUTO_PLAY"),

    @Json(name = "PDP_ADD_WATCHLIST")
    @SerialName("PDP_ADD_WATCHLIST")
    PdpAddWatchlist("PDP_ADD_WATCHLIST"),

    @Json(name = "BROWSE")
    @SerialName("BROWSE")
    Browse("BROWSE"),

    @Json(name = "MY_ACCOUNT")
    @SerialName("MY_ACCOUNT")
    MyAccount("MY_ACCOUNT"),

    @Json(name = "IXVIRIX")
    @SerialName("IXVIRIX")
    IxviRix("IXVIRIX"),

    @Json(name = "OPEN")
    @SerialName("OPEN")
    Open("OPEN"),
}
