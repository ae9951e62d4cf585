/*
 * Captures the Android Context class as a Kodein type token, like the other Context tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33Lambda32Lambda31InlinedInstance3 :
    TypeReference<Context>()
