/*
 * Captures r_2 as a reified type token that Kodein can read at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import c5.r_2
import org.kodein.type.TypeReference

class CoroutinesErrorMetadataUpdateBindingTypeReference : TypeReference<r_2>()
