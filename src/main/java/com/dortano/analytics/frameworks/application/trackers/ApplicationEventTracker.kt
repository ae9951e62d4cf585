package com.dortano.analytics.frameworks.application.trackers

import app.analytics.event.AuthEvent

/**
 * Each method takes one AuthEvent subtype of the forgot-password flow, so every event kind has its
 * own entry point.
 */
interface ApplicationEventTracker {

    suspend fun onTrackingEvent(event: AuthEvent.ForgotPasswordScreenCancelClick)

    suspend fun onOtherTrackingEvent(event: AuthEvent.ForgotPasswordRequest)

    suspend fun onAnotherTrackingEvent(event: AuthEvent.ForgotPasswordScreen)

    suspend fun onLastTrackingEvent(event: AuthEvent.ForgotPasswordError)
}
