package com.galratec.navigation.ui.navigation.browse.container

import com.dortano.ui.arch.UiState

/**
 * [UiState] of the browse container screen.
 */
object BrowseContainerState : UiState
