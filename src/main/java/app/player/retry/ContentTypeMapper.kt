/*
 * Maps a content-type string to a media3 MIME type; only "dash" is handled, and any other value
 * throws NotImplementedError.
 */
package app.player.retry

import androidx.media3.common.MimeTypes
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal object ContentTypeMapper {
    fun getMimeType(contentType: String): String {
        return when (contentType) {
            "dash" -> MimeTypes.APPLICATION_MPD
            else -> throw NotImplementedError("Content type is not implemented: $contentType")
        }
    }
}
