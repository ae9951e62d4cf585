@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * An Any key matches an argument of any type, so the type is not checked at lookup.
 */
class RalneTixAnyTypeReference : TypeReference<Any>()
