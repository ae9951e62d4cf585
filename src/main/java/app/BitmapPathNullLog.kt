/*
 * Supplies a log message that a local bitmap path is null, including the URI.
 */
package app

import android.net.Uri

internal class BitmapPathNullLog(private val uri: Uri) : Function0<String> {
    override fun invoke(): String = "Local bitmap path is null. URI: $uri"
}
