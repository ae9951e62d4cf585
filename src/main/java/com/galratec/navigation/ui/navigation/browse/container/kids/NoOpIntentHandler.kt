package com.galratec.navigation.ui.navigation.browse.container.kids

import com.dortano.ui.arch.UiState

// Stateless UI state of the kids browse container
internal object NoOpIntentHandler : UiState
