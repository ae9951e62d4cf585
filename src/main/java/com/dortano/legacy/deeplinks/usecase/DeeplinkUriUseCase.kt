/*
 * Declares a use case, built on SuspendUseCaseWithParams, yielding a list of Uris from nullable
 * deeplink data plus destinations.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import com.dortano.legacy.deeplinks.models.DeeplinkData
import core.usecase.SuspendUseCaseWithParams
import app.navigation5.Destination

interface DeeplinkUriUseCase :
    SuspendUseCaseWithParams<List<Uri>, DeeplinkUriUseCase.DeeplinkParams> {
    data class DeeplinkParams(val deeplinkData: DeeplinkData?, val directions: List<Destination>)
}
