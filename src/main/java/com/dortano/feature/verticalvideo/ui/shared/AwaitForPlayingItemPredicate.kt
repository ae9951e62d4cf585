/*
 * Returns true only when an active queue's session status is Playing.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.dortano.player.engine.QueueState
import app.playback.SessionState

private fun isPlayingItem(active: QueueState.Active): Boolean =
    active.sessionState.sessionStatus is SessionState.SessionStatus.Playing
