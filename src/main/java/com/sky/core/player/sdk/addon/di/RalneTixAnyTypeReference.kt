/*
 * Captures Any as a reified token, the same type the Coroutines Any references capture.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

class RalneTixAnyTypeReference : TypeReference<Any>()
