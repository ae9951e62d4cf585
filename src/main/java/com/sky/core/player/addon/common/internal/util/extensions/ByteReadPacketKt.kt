/*
 * Passes each remaining byte of the packet to block in order; returning true makes takeWhile
 * continue through every chunk.
 */
package com.sky.core.player.addon.common.internal.util.extensions

import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.takeWhile

inline fun ByteReadPacket.forEach(block: (Byte) -> Unit) {
    takeWhile { buffer ->
        while (buffer.writePosition > buffer.readPosition) {
            block(buffer.readByte())
        }
        true
    }
}
