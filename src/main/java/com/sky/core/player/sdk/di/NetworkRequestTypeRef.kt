/*
 * Captures nullable Android NetworkRequest as a runtime type token for Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import android.net.NetworkRequest

import org.kodein.type.TypeReference

class NetworkRequestTypeRef : TypeReference<NetworkRequest?>()
