package tracing

import android.os.Trace

object TraceSections {
    fun beginSection(methodName: String, cookie: Int) {
        Trace.beginAsyncSection(
            methodName, cookie
        )
    }

    /**
     * An async section ends only when the name and cookie match those passed to begin.
     */
    fun endSection(methodName: String, cookie: Int) {
        Trace.endAsyncSection(
            methodName, cookie
        )
    }

    fun isEnabled(): Boolean = Trace.isEnabled()

    /** The platform's names for the two calls above, as the workers and tasks write them. */
    fun beginAsyncSection(methodName: String, cookie: Int) = beginSection(methodName, cookie)

    fun endAsyncSection(methodName: String, cookie: Int) = endSection(methodName, cookie)
}
