/*
 * Captures FileAccessProvider as a Kodein type token; the empty subclass keeps its type argument
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.FileAccessProvider
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33InlinedBindDefault1 :
    TypeReference<FileAccessProvider>()
