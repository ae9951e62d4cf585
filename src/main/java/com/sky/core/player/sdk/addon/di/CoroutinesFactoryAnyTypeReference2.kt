@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Same Any key as CoroutinesFactoryAnyTypeReference, kept as a separate instance for a second
 * factory binding.
 */
class CoroutinesFactoryAnyTypeReference2 : TypeReference<Any>()
