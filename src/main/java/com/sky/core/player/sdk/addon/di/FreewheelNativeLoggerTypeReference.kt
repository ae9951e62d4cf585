/*
 * Captures NativeLogger, the same type as CoreNativeLoggerTypeReference, so both carry an
 * identical type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.internal.util.NativeLogger
import org.kodein.type.TypeReference

class FreewheelNativeLoggerTypeReference : TypeReference<NativeLogger>()
