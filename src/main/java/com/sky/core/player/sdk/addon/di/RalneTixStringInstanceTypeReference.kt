@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * A plain String key used to look up an instance.
 */
class RalneTixStringInstanceTypeReference : TypeReference<String>()
