/*
 * Declares the suspending use case that turns startup flags and deeplink state, bundled in Params,
 * into the DeeplinkDestination to open.
 */
package com.dortano.feature.postauthentication.usecase

import com.dortano.core.deeplinks.DeeplinkNavigation
import deeplink.destination.DeeplinkDestination
import core.usecase.SuspendUseCaseWithParams

internal interface GetStartupDestinationUseCase :
    SuspendUseCaseWithParams<DeeplinkDestination, GetStartupDestinationUseCase.Params> {
    /**
     * Each flag feeds a different step of the implementation. shouldGoToDownloads,
     * isComingFromServiceUnavailable and isComingFromSignUpJourney reach only precondition tasks,
     * and wasFromDeeplink reaches only persona determination.
     */
    data class Params(
        val abortIfFailover: Boolean,
        val shouldGoToDownloads: Boolean,
        val isComingFromAuthJourney: Boolean,
        val isComingFromServiceUnavailable: Boolean,
        val isComingFromSignUpJourney: Boolean,
        val isKidsPlayableContent: Boolean,
        val wasFromDeeplink: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
        val hasCallingActivity: Boolean,
    )
}
