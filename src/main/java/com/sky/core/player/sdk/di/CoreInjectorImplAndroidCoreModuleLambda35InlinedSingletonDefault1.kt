/*
 * Captures AndroidCoreDependencies as a Kodein type token; it is equal in type to its sibling
 * token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import androidcore.AndroidCoreDependencies
import org.kodein.type.TypeReference

class CoreInjectorImplAndroidCoreModuleLambda35InlinedSingletonDefault1 :
    TypeReference<AndroidCoreDependencies>()
