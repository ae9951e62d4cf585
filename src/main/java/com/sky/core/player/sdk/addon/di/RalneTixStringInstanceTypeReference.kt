/*
 * Captures String as a type that can be read at runtime through the generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

class RalneTixStringInstanceTypeReference : TypeReference<String>()
