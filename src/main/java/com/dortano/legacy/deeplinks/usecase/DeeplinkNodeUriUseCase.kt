/*
 * Declares a use case, built on SuspendUseCaseWithParams, whose result is a Uri computed from a
 * content node's Params.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import com.selnelix.domain.common.ContentType
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import com.dortano.legacy.deeplinks.models.DeeplinkSectionType
import core.usecase.SuspendUseCaseWithParams

interface DeeplinkNodeUriUseCase :
    SuspendUseCaseWithParams<Uri, DeeplinkNodeUriUseCase.Params> {

    /**
     * Only nodeId, origin and sectionId must be given; every other field defaults to null.
     */
    data class Params(
        val providerVariantId: String? = null,
        val serviceKey: String? = null,
        val providerSeriesId: String? = null,
        val contentType: ContentType? = null,
        val nodeId: String,
        val endpoint: String? = null,
        val startTimeInSeconds: Double? = null,
        val durationInSeconds: Double? = null,
        val origin: DeeplinkOrigin,
        val sectionId: DeeplinkSectionType,
    )
}
