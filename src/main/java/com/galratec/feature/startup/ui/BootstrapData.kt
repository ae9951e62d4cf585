/*
 * Carries flags gathered at launch, such as deeplink and journey origins, to the startup
 * destination resolvers.
 */
package com.galratec.feature.startup.ui

import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * Immutable value; the shown implementation reads only sendTargetedOffersEvent directly and passes
 * the whole object on.
 */
data class BootstrapData(
    val startedFromDeeplink: Boolean,
    val abortIfFailover: Boolean,
    val shouldGoToDownloads: Boolean,
    val isComingFromAuthJourney: Boolean,
    val isComingFromServiceUnavailable: Boolean,
    val isComingFromSignUpJourney: Boolean,
    val isKidsPlayableContent: Boolean,
    val isFromPostDeeplinkProcessing: Boolean,
    val deeplinkNavigation: DeeplinkNavigation,
    val hasCallingActivity: Boolean,
    val isComingFromTemplate: Boolean,
    val sendTargetedOffersEvent: Boolean,
)
