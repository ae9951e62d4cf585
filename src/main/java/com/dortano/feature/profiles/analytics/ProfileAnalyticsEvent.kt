package com.dortano.feature.profiles.analytics

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Sealed, so every "when" over these events must list each subtype; adding one breaks exhaustive
 * handlers until they cover it.
 */
sealed class ProfileAnalyticsEvent : AnalyticsEvent {
    object ProfileEventAlpha : ProfileAnalyticsEvent()
    object ProfileEventBeta : ProfileAnalyticsEvent()
    object ProfileEventGamma : ProfileAnalyticsEvent()
    object ProfileEventDelta : ProfileAnalyticsEvent()
    object ProfileEventEpsilon : ProfileAnalyticsEvent()
    object ProfileEventZeta : ProfileAnalyticsEvent()
    object ProfileEventEta : ProfileAnalyticsEvent()
    object ProfileEventTheta : ProfileAnalyticsEvent()
    object ProfileEventIota : ProfileAnalyticsEvent()
    object ProfileEventKappa : ProfileAnalyticsEvent()
    object ProfileEventMu : ProfileAnalyticsEvent()
    object ProfileEventNu : ProfileAnalyticsEvent()
    object ProfileEventXi : ProfileAnalyticsEvent()
    object ProfileEventOmicron : ProfileAnalyticsEvent()
    object ProfileEventPi : ProfileAnalyticsEvent()
    object ProfileEventRho : ProfileAnalyticsEvent()
    /**
     * Carries the chosen language code so the submit click can report which language was picked;
     * the other events carry no data.
     */
    data class LanguageSettingsSubmitClick(val languageCode: String) : ProfileAnalyticsEvent()
    object ProfileEventSigma : ProfileAnalyticsEvent()
    object ProfileEventTau : ProfileAnalyticsEvent()
    /**
     * Carries the reference code of the chosen maturity rating, reported with the submit click.
     */
    data class TalviTiaSubmitClick(val refCode: String) : ProfileAnalyticsEvent()
    object ProfileEventUpsilon : ProfileAnalyticsEvent()
    object ProfileEventPhi : ProfileAnalyticsEvent()
    object ProfileEventChi : ProfileAnalyticsEvent()
}
