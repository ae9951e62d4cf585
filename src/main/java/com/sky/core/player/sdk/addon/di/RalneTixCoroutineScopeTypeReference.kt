@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import c5.C_2
import org.kodein.type.TypeReference

/**
 * Reified C_2 key for the RalneTix bindings.
 */
class RalneTixCoroutineScopeTypeReference : TypeReference<C_2>()
