/*
 * Base for cancellation exceptions that carry no stack trace. fillInStackTrace assigns the shared
 * empty array and returns the same instance.
 */
package support.core

import java.util.concurrent.CancellationException

abstract class AbstractCancellationException(message: String? = null) : CancellationException(message) {
    // Skips capturing a stack trace
    override fun fillInStackTrace(): Throwable {
        stackTrace = EmptyStackTrace.emptyStackTrace
        return this
    }
}
