/*
 * Declares a suspend boolean check for showing the re-entry onboarding notification.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface ShouldShowReEntryOnboardingNotificationUseCase : SuspendUseCase<Boolean>
