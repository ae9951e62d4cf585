/*
 * Source of the raw licenses JSON stream, which may throw IOException.
 */
package licenses

import java.io.IOException
import java.io.InputStream

interface LicensesJsonProvider {
    @Throws(IOException::class)
    fun read(): InputStream
}
