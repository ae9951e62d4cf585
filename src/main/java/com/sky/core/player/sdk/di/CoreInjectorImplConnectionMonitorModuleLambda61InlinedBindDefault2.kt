/*
 * Captures the Android NetworkRequest class as a Kodein type token; the class has no members.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import android.net.NetworkRequest
import org.kodein.type.TypeReference

class CoreInjectorImplConnectionMonitorModuleLambda61InlinedBindDefault2 :
    TypeReference<NetworkRequest>()
