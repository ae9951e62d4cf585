/*
 * Another String token: a separate class whose captured type matches
 * RalneTixStringInstanceTypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

class RalneTixStringTypeReference : TypeReference<String>()
