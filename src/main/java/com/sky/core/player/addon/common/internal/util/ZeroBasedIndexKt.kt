@file:JvmName("ZeroBasedIndexKt")

package com.sky.core.player.addon.common.internal.util

/**
 * Turns a 1-based position (a VAST ad's sequence attribute: 1 is the first ad) into a 0-based
 * index; a position below 1 gives 0.
 */
fun zeroBasedIndex(oneBasedIndex: Int): Int = (oneBasedIndex - 1).coerceAtLeast(0)
