/*
 * Captures the OkHttp OkHttpClient type as a Kodein TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

internal class OkHttpClientRef : TypeReference<OkHttpClient>()
