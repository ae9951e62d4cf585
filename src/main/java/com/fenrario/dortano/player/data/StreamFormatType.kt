/*
 * Pairs each stream format with an integer code held in type.
 */
package com.fenrario.dortano.player.data

enum class StreamFormatType(val type: Int) {
    DASH(2),
    MP4(3)
}
