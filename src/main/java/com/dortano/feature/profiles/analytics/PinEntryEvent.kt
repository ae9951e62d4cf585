/*
 * Sealed analytics event types recording correct or wrong PIN entry and arrival at PIN
 * verification.
 */
package com.dortano.feature.profiles.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed class PinEntryEvent : AnalyticsEvent {
    data object CorrectPinInserted : PinEntryEvent()
    data object WrongPinInserted : PinEntryEvent()
    data object LandedVerifyProfilePin : PinEntryEvent()
}
