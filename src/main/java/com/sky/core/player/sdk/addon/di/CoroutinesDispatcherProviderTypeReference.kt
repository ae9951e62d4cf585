/*
 * Captures f0_2 as a Kodein type token through the generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import c5.f0_2
import org.kodein.type.TypeReference

class CoroutinesDispatcherProviderTypeReference : TypeReference<f0_2>()
