/*
 * Gives Kodein a runtime type token for OkHttpClient, used to key bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.playerEngine.playerBase

import okhttp3.OkHttpClient
import org.kodein.type.TypeReference

class OkHttpClientTypeRef : TypeReference<OkHttpClient>()
