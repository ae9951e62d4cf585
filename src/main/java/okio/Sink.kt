/*
 * Declares a byte sink that consumes bytes from a Buffer, can be flushed and closed, and exposes a
 * Timeout. Its I/O methods may throw IOException.
 */
package okio

import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.Closeable
import java.io.Flushable
import java.io.IOException

@Instrumented
interface Sink : Closeable, Flushable {

    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)

    @Throws(IOException::class)
    override fun flush()

    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
