/*
 * Captures C_2 through the TypeReference superclass so that Kodein can read it at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import c5.C_2
import org.kodein.type.TypeReference

class CoroutinesFactoryCoroutineScopeTypeReference : TypeReference<C_2>()
