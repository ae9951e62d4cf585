/*
 * A third TypeReference subclass that captures OkHttpClient, as OkHttpClientRef does.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

internal class OkHttpClientRef3 : TypeReference<OkHttpClient>()
