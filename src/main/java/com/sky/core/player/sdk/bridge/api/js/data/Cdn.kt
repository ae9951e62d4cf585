package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * The CDN of a native load request: the stream url (also used as the session id) and the CDN's
 * name, with the stream window and the patch / original urls that the SolvaRia resolution reads.
 */
@JsApi
data class Cdn(
    val url: String,
    val name: String,
    val streamInfo: StreamInfo? = null,
    val patchUrl: String,
    val originalUrl: String,
)
