/*
 * Declares suspend tracking methods for the forgot-password flow, one for each auth event type:
 * cancel click, request, screen view and error.
 */
package com.dortano.analytics.frameworks.application.trackers

import app.analytics.event.AuthEvent

interface ApplicationEventTracker {

    suspend fun trackForgotPasswordCancelClick(event: AuthEvent.ForgotPasswordScreenCancelClick)

    suspend fun trackForgotPasswordRequest(event: AuthEvent.ForgotPasswordRequest)

    suspend fun trackForgotPasswordScreen(event: AuthEvent.ForgotPasswordScreen)

    suspend fun trackForgotPasswordError(event: AuthEvent.ForgotPasswordError)
}
