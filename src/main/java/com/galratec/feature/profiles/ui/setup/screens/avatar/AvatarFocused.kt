package com.galratec.feature.profiles.ui.setup.screens.avatar

import com.dortano.ui.arch.UiEvent

/** The avatar at [index] of the selector's list took the focus. */
data class AvatarFocused(val index: Int) : UiEvent
