/*
 * Detects sign-in deeplinks from one query parameter of the resolved URI.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import uri.UriResolver

class IsSignInDeeplinkUseCaseImpl(
    private val uriParser: UriResolver
) : IsSignInDeeplinkUseCase {
    override operator fun invoke(params: Uri?): Boolean {
        // A null URI or missing parameter gives null, so the result is false.
        val host = params?.let { uriParser.resolve(params) }?.getQueryParameter(DEEPLINK_DATA_KEY)
        return host == SIGN_IN
    }

    companion object {
        private const val DEEPLINK_DATA_KEY = "deeplinkData"
        private const val SIGN_IN = "signin"
    }
}
