package app.deeplink3

import android.net.Uri
import common.result.Result

/**
 * Resolves a Branch deeplink into a [Uri] or a [DeeplinkConsumeResult].
 */

interface BranchDeeplinkResolver {

    /**
     * The success path yields a Uri to open; otherwise a DeeplinkConsumeResult says why none is
     * opened.
     */
    suspend fun resolve(
        uri: Uri?,
        branchDeeplinkNavigation: BranchDeeplinkNavigation,
    ): Result<Uri, DeeplinkConsumeResult>
}
