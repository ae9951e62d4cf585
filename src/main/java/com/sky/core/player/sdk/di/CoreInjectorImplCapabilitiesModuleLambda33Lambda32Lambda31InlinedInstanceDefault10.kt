/*
 * Captures SdkDependencyRc as a Kodein type token through the TypeReference generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import dependency.SdkDependencyRc
import org.kodein.type.TypeReference

class CoreInjectorImplCapabilitiesModuleLambda33Lambda32Lambda31InlinedInstanceDefault10 :
    TypeReference<SdkDependencyRc>()
