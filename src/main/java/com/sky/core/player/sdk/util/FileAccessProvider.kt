package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File
import java.io.Reader
import java.io.Writer

/**
 * Provides file access that is used to import/export files from the local system.
 */
@Instrumented
interface FileAccessProvider {
    /**
     * Returns a [Reader] for the provided [File].
     *
     * @param src File to open for reading.
     * @return Reader that was opened, otherwise null when it fails to open.
     */
    fun reader(src: File): Reader?

    /**
     * Returns a [Writer] for the provided [File].
     * If [append] is true, the writer will operate in append mode, otherwise it will continuously
     * overwrite.
     *
     * @param dst File to open for writing.
     * @param append Flag indicating if the write is in append mode.
     * @return Writer that was opened, otherwise null when is fails to open.
     */
    fun writer(dst: File, append: Boolean): Writer?
}
