/*
 * Sealed analytics events for switching a setting on or off.
 */
package com.dortano.feature.profiles.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed class ToggleEvent : AnalyticsEvent {
    data object ToggleOn : ToggleEvent()
    data object ToggleOff : ToggleEvent()
}
