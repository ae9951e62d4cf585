/*
 * Defines the closed set of profile PIN analytics events. Each variant wraps one action object
 * from the analytics API, and ProfilePinTracker turns each one into a single sent action.
 */
package com.dortano.feature.profiles.analytics

import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.ProfileEditError
import com.dortano.analytics.api.ProfilePinChange
import com.dortano.analytics.api.ProfilePinNew
import com.dortano.analytics.api.ProfilePinOff
import com.dortano.analytics.api.ProfilePinReset

/**
 * Because the class is sealed, the tracker's when can list every variant without an else branch.
 */
sealed class ProfilePinEvent : AnalyticsEvent {
    data class ChangePin(val changeAction: ProfilePinChange) : ProfilePinEvent()
    data class CreatePin(val createAction: ProfilePinNew) : ProfilePinEvent()
    data class ErrorHandler(val errorAction: ProfileEditError) : ProfilePinEvent()
    data class RemovePin(val removeAction: ProfilePinOff) : ProfilePinEvent()
    data class ResetPin(val resetAction: ProfilePinReset) : ProfilePinEvent()
}
