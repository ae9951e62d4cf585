/*
 * Captures String, a plain type with no generic parameters, like RalneTixStringTypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

class FreewheelStringTypeReference : TypeReference<String>()
