/*
 * Percent-encodes one byte as "%" followed by two uppercase hex digits.
 */
package com.sky.core.player.addon.common.internal.util.extensions

internal fun Byte.percentEncode(): String =
    (this.toInt() and BIT_SHIFT).toString(HEX_RADIX).uppercase().padStart(PADDING, '0').let { "%$it" }

private const val BIT_SHIFT: Int = 0xFF
private const val HEX_RADIX: Int = 16
private const val PADDING: Int = 2
