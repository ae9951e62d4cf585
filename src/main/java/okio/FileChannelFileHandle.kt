/*
 * Implements a FileHandle over a FileChannel that reads from an absolute offset, reports the
 * channel's size and closes it. Every operation is synchronized on the handle, so reads never
 * interleave.
 */
package okio

import com.newrelic.agent.android.instrumentation.Instrumented
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

@Instrumented
class FileChannelFileHandle(
    readWrite: Boolean,
    private val fileChannel: FileChannel,
) : FileHandle(readWrite) {

    @Synchronized override fun protectedRead(
        fileOffset: Long,
        array: ByteArray,
        arrayOffset: Int,
        byteCount: Int,
    ): Int {
        // The position is shared channel state, so setting it and then reading must happen under
        // the same lock.
        fileChannel.position(fileOffset)
        val buffer = ByteBuffer.wrap(array, arrayOffset, byteCount)
        var totalBytesRead = 0
        while (totalBytesRead < byteCount) {
            val bytesRead = fileChannel.read(buffer)
            if (bytesRead == -1) {
                // At end of file it returns the bytes already read, or -1 only when none were; for
                // example, asking for 10 bytes with 4 left returns 4.
                return if (totalBytesRead != 0) totalBytesRead else -1
            } else {
                totalBytesRead += bytesRead
            }
        }
        return totalBytesRead
    }

    @Synchronized override fun protectedSize(): Long = fileChannel.size()

    @Synchronized override fun protectedClose() {
        fileChannel.close()
    }
}
