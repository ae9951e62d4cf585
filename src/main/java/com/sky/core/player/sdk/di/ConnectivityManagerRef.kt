/*
 * Captures Android's ConnectivityManager type as a Kodein TypeReference for bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import android.net.ConnectivityManager
import org.kodein.type.TypeReference

internal class ConnectivityManagerRef : TypeReference<ConnectivityManager>()
