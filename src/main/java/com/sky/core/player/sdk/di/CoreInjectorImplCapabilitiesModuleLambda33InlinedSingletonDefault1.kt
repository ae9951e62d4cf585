/*
 * Captures ExternalDisplayMetadataUpdate as a Kodein type token through the TypeReference
 * superclass's generic argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import display.ExternalDisplayMetadataUpdate
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33InlinedSingletonDefault1 :
    TypeReference<ExternalDisplayMetadataUpdate>()
