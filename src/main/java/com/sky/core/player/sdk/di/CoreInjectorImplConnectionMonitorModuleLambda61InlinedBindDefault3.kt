/*
 * Captures the Android ConnectivityManager class as a Kodein type token through its generic
 * superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import android.net.ConnectivityManager
import org.kodein.type.TypeReference

class CoreInjectorImplConnectionMonitorModuleLambda61InlinedBindDefault3 :
    TypeReference<ConnectivityManager>()
