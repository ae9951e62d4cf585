/*
 * Captures NativeLogger as a reified Kodein type token through the generic superclass of
 * TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.internal.util.NativeLogger
import org.kodein.type.TypeReference

class CoreNativeLoggerTypeReference : TypeReference<NativeLogger>()
