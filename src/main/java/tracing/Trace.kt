package tracing

import android.os.Trace

/**
 * Runs [block] inside a trace section called [name] and returns its result. The section is closed
 * even when [block] throws. Section names longer than the platform limit are cut to fit.
 */
inline fun <T> trace(name: String, block: () -> T): T {
    Trace.beginSection(name.take(MAX_SECTION_NAME_LENGTH))
    try {
        return block()
    } finally {
        Trace.endSection()
    }
}

/** android.os.Trace rejects section names longer than 127 characters. */
const val MAX_SECTION_NAME_LENGTH = 127
