/*
 * Fixed log text for an IOException while closing a bitmap metadata image stream.
 */
package app

import kotlin.jvm.functions.Function0

object BitmapMetadataStreamCloseLog : Function0<String> {
    override fun invoke() = "IOException during closing of bitmap metadata image stream."
}
