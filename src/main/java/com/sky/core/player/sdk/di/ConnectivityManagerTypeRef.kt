/*
 * Captures nullable ConnectivityManager as a module-internal runtime type token for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import android.net.ConnectivityManager

import org.kodein.type.TypeReference

internal class ConnectivityManagerTypeRef : TypeReference<ConnectivityManager?>()
