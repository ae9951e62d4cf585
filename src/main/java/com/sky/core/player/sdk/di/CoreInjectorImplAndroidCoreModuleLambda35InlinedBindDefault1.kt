/*
 * Captures AndroidCoreDependencies as a Kodein type token through the generic argument of
 * TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import androidcore.AndroidCoreDependencies
import org.kodein.type.TypeReference

class CoreInjectorImplAndroidCoreModuleLambda35InlinedBindDefault1 :
    TypeReference<AndroidCoreDependencies>()
