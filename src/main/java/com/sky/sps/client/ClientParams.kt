package com.sky.sps.client

import com.sky.sps.api.play.payload.OvpProtectionType

import okhttp3.OkHttpClient

/**
 * Media playback related config provided to the SDK
 *
 * @property okHttpClient OkHttpClient to be injected
 */
data class ClientParams(
    val serverUrl: String,
    val trafficBalancementUrl: String? = null,
    val networkSilenceTimeoutMillis: Int = 1000 * 10,
    val numberOfNetworkRequestRetries: Int = 0,
    val readTimeoutMillis: Long? = null,
    val drmDeviceId: String,
    val protectionType: OvpProtectionType,
    val isOfflineMode: Boolean,
    val okHttpClient: OkHttpClient? = null
)
