/*
 * Log text naming, by file name only, a file whose recursive deletion failed.
 */
package app

import java.io.File
import kotlin.jvm.functions.Function0

class RecursiveDeleteFailureLog(private val file: File) : Function0<String> {
    override fun invoke() = "Could not recursively delete ${file.name}"
}
