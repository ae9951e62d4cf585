package com.galratec.feature.profiles.ui.setup.screens.avatar

import com.dortano.ui.arch.UiEvent

/**
 * Signals that loading the avatars should be retried.
 */
data object RetryClick : UiEvent
