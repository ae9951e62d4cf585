package com.dortano.player.ui.hudv2.features.seek

/**
 * Origin of a seek request.
 */
enum class SeekSource {
    /**
     * Button and Gesture let handlers tell a tap on a seek button from a tap on the backdrop.
     */
    Button,
    Gesture,
}
