/*
 * Encodes a character range into packet storage by repeatedly requesting write space and feeding
 * the encoder, then flushing whatever the encoder still holds. encodeIntoSequence wraps encodeInto
 * with a fresh builder, and encodeInto runs its loop before calling flushEncoder. Both loops close
 * their write session with completeWrite, even on failure.
 */
package charset.codec

import chunk.WriteHeads
import packet.ByteOutput
import packet.Packet
import packet.PacketBuilder
import java.nio.charset.CharsetEncoder

fun CharsetEncoder.encodeIntoSequence(
    input: CharSequence, startIndex: Int = 0, endIndex: Int = input.length
): Packet {
    val builder = PacketBuilder()
    return try {
        encodeInto(builder, input, startIndex, endIndex)
        builder.build()
    } catch (thrown: Throwable) {
        // Released before rethrowing, so a packet is only returned from a completed encode.
        builder.release()
        throw thrown
    }
}

private fun CharsetEncoder.flushEncoder(
    dst: ByteOutput
): Int {
    var totalBytes = 0
    var buffer = WriteHeads.prepareWriteHead(dst, 1, null)
    var needFlush = 1
    try {
        while (true) {
            val before = buffer.limit() - buffer.writePosition()
            val coderResult = EncoderBuffers.finishEncoding(this, buffer)
            // Only a true result ends the loop; otherwise a fresh head of at least one byte is
            // requested.
            needFlush = if (coderResult) 0 else needFlush + 1
            // Bytes written are the drop in free space: 10 free before and 7 after counts 3.
            totalBytes += before - (buffer.limit() - buffer.writePosition())
            if (needFlush <= 0) break
            buffer = WriteHeads.prepareWriteHead(dst, 1, buffer)
        }
        return totalBytes
    } finally {
        dst.completeWrite()
    }
}

internal fun CharsetEncoder.encodeInto(
    destination: ByteOutput,
    input: CharSequence,
    startIndex: Int,
    endIndex: Int
): Int {
    // An empty or reversed range returns 0 without flushing the encoder.
    if (startIndex >= endIndex) return 0
    var needToEncode = 1
    var srcOffset = startIndex
    var totalBytes = 0
    var buffer = WriteHeads.prepareWriteHead(destination, 1, null)
    try {
        while (true) {
            val before = buffer.limit() - buffer.writePosition()
            val bytesEncoded = EncoderBuffers.encodeChars(this, input, srcOffset, endIndex, buffer)
            if (!(bytesEncoded >= 0)) {
                throw IllegalStateException("Check failed.")
            }
            // The result advances the input offset, so it counts characters consumed, not bytes.
            srcOffset += bytesEncoded
            totalBytes += before - (buffer.limit() - buffer.writePosition())
            // Nothing fit into the current buffer: ask for at least 8 bytes of room.
            needToEncode = when {
                srcOffset < endIndex -> {
                    when (bytesEncoded) {
                        0 -> 8
                        else -> 1
                    }
                }

                else -> 0
            }

            if (needToEncode <= 0) break
            buffer = WriteHeads.prepareWriteHead(destination, needToEncode, buffer)
        }
    } finally {
        destination.completeWrite()
    }
    // Flushing starts only after completeWrite has closed the encode loop's head.
    return totalBytes + flushEncoder(destination)
}
