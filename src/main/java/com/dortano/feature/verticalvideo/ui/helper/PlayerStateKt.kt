/*
 * Extension properties that read the duration state and session status from a TemplateType. Only
 * the Active, Errored and Stopped variants carry a sessionState, and any other variant yields
 * null.
 */
package com.dortano.feature.verticalvideo.ui.helper

import app.playback.SessionState
import com.dortano.player.engine.TemplateType

/**
 * Callers must handle null for every other variant.
 */
internal val TemplateType.durationState: SessionState.DurationState?
    get() = when (this) {
        is TemplateType.Active -> sessionState.durationState
        is TemplateType.Errored -> sessionState.durationState
        is TemplateType.Stopped -> sessionState.durationState
        else -> null
    }

internal val TemplateType.sessionStatus: SessionState.SessionStatus?
    get() = when (this) {
        is TemplateType.Active -> sessionState.sessionStatus
        is TemplateType.Errored -> sessionState.sessionStatus
        is TemplateType.Stopped -> sessionState.sessionStatus
        else -> null
    }
