/*
 * Captures Android's NetworkRequest type as a Kodein TypeReference for bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import android.net.NetworkRequest
import org.kodein.type.TypeReference

internal class NetworkRequestRef : TypeReference<NetworkRequest>()
