/*
 * Holds the settings needed to build an OVP client and player: server URL, device type, signature
 * and token handlers, territory options, HTTP client and token timeout.
 */
package com.sky.core.player.sdk.platform.ovp

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.vpi.TokenCallback
import kotlin.time.Duration
import okhttp3.OkHttpClient
import ovp.playback.DeviceType

/**
 * context, language and activeTerritory are private yet still take part in equals and copy.
 */
@Instrumented
data class OvpConfig(
    private val context: Context,
    val baseServerUrl: String,
    val deviceType: DeviceType,
    val signatureHandler: SignatureVerifier,
    val authenticationHandler: TokenCallback,
    private val language: String?,
    private val activeTerritory: String?,
    val is4kEnabled: Boolean?,
    val trafficBalancementUrl: String?,
    val okHttpClient: OkHttpClient?,
    val isDrmAuthEnabled: Boolean,
    val timeoutToGetToken: Duration
)
