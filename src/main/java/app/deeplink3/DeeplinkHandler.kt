package app.deeplink3

import android.net.Uri
import common.result.Result

/**
 * Handles an incoming deeplink.
 */
interface DeeplinkHandler {
    /**
     * Returns either a Uri to open or a DeeplinkConsumeResult explaining why no Uri is returned.
     */
    suspend fun handle(uri: Uri?): Result<Uri, DeeplinkConsumeResult>
}
