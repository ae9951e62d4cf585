package com.galratec.feature.courtsidelive.ui

import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem

/**
 * Detaches the given navigation item.
 * @param navigationItem the navigation item to detach
 */
internal data class Detach(val navigationItem: NavigationItem) : PlayerUiEvent
