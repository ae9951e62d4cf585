/*
 * The screen's only event, a refresh request sent to its view model.
 */
package com.dortano.secretscreen.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent

@Instrumented
sealed interface SecretScreenEvent : UiEvent {
    data object OnRefresh : SecretScreenEvent
}
