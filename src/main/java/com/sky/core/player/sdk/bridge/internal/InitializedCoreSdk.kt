/*
 * Bundles a core SDK instance, its configuration and an OkHttp client into one value.
 */
package com.sky.core.player.sdk.bridge.internal

import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.data.Configuration
import okhttp3.OkHttpClient

public class InitializedCoreSdk(
  public val coreSdk: CoreSDK,
  public val configuration: Configuration,
  public val httpClient: OkHttpClient
)
