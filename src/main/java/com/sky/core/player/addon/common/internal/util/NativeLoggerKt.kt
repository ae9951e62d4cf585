/*
 * Factory that hides NativeLoggerImpl behind the NativeLogger interface for a given tag.
 */
package com.sky.core.player.addon.common.internal.util

internal fun NativeLogger(tag: String): NativeLogger = NativeLoggerImpl(tag)
