package com.sky.core.player.sdk.common

// Class representing a text track.
data class TextTrackMetaData(
    val id: Int, // Unique identifier for the text track.
    val name: String, // Name of the text track.
    val language: String, // Language of the text track.
    val label: String? = null, // Label of the text track.
    val isSelected: Boolean = false, // Whether the text track is selected.
    val format: CaptionFormat = CaptionFormat.UNKNOWN, // Format of the text track.
    val forced: Boolean = false // Whether the text track is forced.
)
