/*
 * A cancellation exception base that skips stack capture by installing the shared empty trace
 * instead of walking the frames.
 */
package app.util

import java.util.concurrent.CancellationException

abstract class NoStackCancellationException(message: String?) : CancellationException(message) {
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyStackTrace
        return this
    }
}
