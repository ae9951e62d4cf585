/*
 * Captures r_2 as a type that can be read at runtime through the generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import c5.r_2
import org.kodein.type.TypeReference

class CoroutinesSingletonErrorMetadataUpdateTypeReference : TypeReference<r_2>()
