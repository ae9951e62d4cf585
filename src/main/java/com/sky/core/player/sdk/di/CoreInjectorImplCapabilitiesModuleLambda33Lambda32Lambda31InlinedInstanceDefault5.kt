/*
 * Captures FileAccessProvider as a Kodein type token through the generic argument of the
 * TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.FileAccessProvider
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33Lambda32Lambda31InlinedInstanceDefault5 :
    TypeReference<FileAccessProvider>()
