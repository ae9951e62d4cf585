/*
 * Lists four playback progress stages, from start or resume through warning to completion.
 */
package com.dortano.ui.core.compose.elements

enum class PlaybackProgressState {
    StartResume,
    InProgress,
    Warning,
    Completed,
}
