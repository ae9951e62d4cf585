package tracing

import android.os.Trace

/**
 * Runs [block] inside a trace section named [label] and returns its result; the section ends even
 * when the block throws. Section names longer than the platform's 127 characters are cut.
 */
inline fun <T> trace(label: String, block: () -> T): T {
    Trace.beginSection(label.take(127))
    try {
        return block()
    } finally {
        Trace.endSection()
    }
}
