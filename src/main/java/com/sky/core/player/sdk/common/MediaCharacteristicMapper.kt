package com.sky.core.player.sdk.common

import java.util.EnumSet

/**
 * Media3 role flags (Format.roleFlags, C.ROLE_FLAG_*) as media characteristics: each set bit adds
 * the characteristic of the same name, bits above 0x4000 are ignored, 0 gives an empty set. The
 * bit order is the one [fromBitmask] uses for audio channels.
 */
fun Int.toMediaCharacteristics(): EnumSet<MediaCharacteristic> {
    val set = MediaCharacteristic.none()
    MediaCharacteristic.entries.forEachIndexed { index, characteristic ->
        val bit = 1 shl index
        if (this and bit == bit) set.add(characteristic)
    }
    return set
}
