/*
 * Runs block while holding lock's monitor and returns its result.
 */
package com.sky.core.player.addon.common.internal.util

internal inline fun <R> synced(lock: Any, block: () -> R): R = synchronized(lock, block)
