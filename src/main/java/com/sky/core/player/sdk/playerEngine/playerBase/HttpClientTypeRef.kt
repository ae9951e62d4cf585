/*
 * Kodein type token that captures HttpClient2 as a type reference.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import http.HttpClient2
import org.kodein.type.TypeReference

internal class HttpClientTypeRef : TypeReference<HttpClient2>()
