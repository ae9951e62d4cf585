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
}
