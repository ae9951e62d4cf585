package com.dortano.ui.core.compose.elements

/**
 * The toolbar's centre element: the title [ToolbarCenterTitle] draws centred on the bar.
 */
data class DeviceAvailability(
    val title: String,
)
