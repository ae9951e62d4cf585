/*
 * Reads a named raw resource as text, or returns null.
 */
package app.rawresource

interface RawResourceReader {
    fun readRawText(
        name: String,
        extension: String,
    ): String?
}
