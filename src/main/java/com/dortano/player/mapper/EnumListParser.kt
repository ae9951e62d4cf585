/*
 * Turns a list of colour-space names into VideoColorSpace values by matching each name against the
 * enum's constant names.
 */
package com.dortano.player.mapper

import app.playout.VideoColorSpace

internal object EnumListParser {
    fun parseEnumList(list: List<String>): List<VideoColorSpace> = list.toEnumList()

    // Names that match no known value are skipped
    private fun List<String>.toEnumList(): List<VideoColorSpace> = buildList {
        for (string in this@toEnumList) {
            // valueOf needs the exact, case-sensitive constant name. Valid names keep their order
            // and any duplicates, and an empty input gives an empty list.
            val item = try {
                VideoColorSpace.valueOf(string)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (item != null) {
                add(item)
            }
        }
    }
}
