/*
 * Turns a Uri, or its string form, into a resolved Uri.
 */
package uri

import android.net.Uri

interface UriResolver {
    fun resolve(uri: Uri): Uri
    fun resolveString(uri: String): Uri
}
