/*
 * Captures java.util.Timer as a Kodein type token through the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import java.util.Timer
import org.kodein.type.TypeReference

class CoreInjectorImplConnectionMonitorModuleLambda61InlinedBindDefault1 :
    TypeReference<Timer>()
