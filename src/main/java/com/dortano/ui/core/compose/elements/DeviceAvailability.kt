package com.dortano.ui.core.compose.elements

/** What the toolbar's centre shows for a device's availability: its [title]. */
data class DeviceAvailability(
    val title: String,
)
