/*
 * Percent-decodes a URI's text and parses it again, so escaped characters become literal.
 */
package uri

import android.net.Uri

class DefaultUriResolver : UriResolver {
    override fun resolve(uri: Uri): Uri =
        Uri.parse(Uri.decode(uri.toString()))

    override fun resolveString(uri: String): Uri =
        Uri.parse(Uri.decode(uri))
}
