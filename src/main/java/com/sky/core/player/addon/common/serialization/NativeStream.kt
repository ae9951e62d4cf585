/*
 * Wraps an InputStream with its byte length, or -1 when the length is unknown, so callers can test
 * for emptiness and read the whole body as text. The companion builds instances from a string, an
 * empty byte array or a ktor ByteReadChannel.
 */
package com.sky.core.player.addon.common.serialization

import io.ktor.utils.io.jvm.javaio.toInputStream
import io.ktor.utils.io.ByteReadChannel
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

class NativeStream(
    /**
     * The size of the stream provided. If a stream is provided where the size isn't known, then pass -1.
     */
    private val size: Long,
    val stream: InputStream
) {

    fun close() {
        try {
            stream.close()
        } catch (e: IOException) {

        }
    }

    /**
     * Streams from a ByteReadChannel carry size -1, so this returns false for them even when no
     * bytes follow.
     */
    fun isEmpty(): Boolean {
        return size == 0L
    }

    fun string(): String {
        val bufferedStream = when (stream) {
            is BufferedInputStream -> stream
            else -> BufferedInputStream(stream, BUFFER_SIZE)
        }

        // use closes the reader and with it the wrapped stream, so the stream cannot be read a
        // second time.
        return bufferedStream.bufferedReader().use {
            it.readText()
        }
    }

    companion object {

        private const val BUFFER_SIZE = 4096

        fun emptyStream() = NativeStream(0, ByteArrayInputStream(ByteArray(0)))

        fun fromByteReadChannel(byteReadChannel: ByteReadChannel) =
            NativeStream(-1, byteReadChannel.toInputStream().buffered(BUFFER_SIZE))

        fun fromString(data: String): NativeStream {
            val bytes = data.toByteArray()
            return NativeStream(bytes.size.toLong(), ByteArrayInputStream(bytes))
        }
    }
}
