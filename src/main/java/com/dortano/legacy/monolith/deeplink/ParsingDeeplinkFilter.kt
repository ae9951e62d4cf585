/*
 * Accepts a deeplink only when parsing it succeeds and the parsed origin reports itself internal.
 */
package com.dortano.legacy.monolith.deeplink

import android.net.Uri
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.usecase.GetDeeplinkDataUseCase
import common.result.Result

internal class ParsingDeeplinkFilter(
    private val parseDeeplinkUseCase: GetDeeplinkDataUseCase
) : DeeplinkFilter {

    override fun accepts(deeplinkUri: Uri?): Boolean {
        return deeplinkUri?.let {
            val data: DeeplinkData? = when (val result = parseDeeplinkUseCase(deeplinkUri.toString())) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
            // A null Uri, a parse failure, a null origin or a null flag all fall through to false.
            data?.origin?.isInternal
        } ?: false
    }
}
