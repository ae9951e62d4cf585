/*
 * Turns a playback item in a session into a core session item, or null.
 */
package com.dortano.player.legacy

import app.playback.PlaybackItem
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.models.Session

interface SessionItemConverter {
    suspend fun convert(item: PlaybackItem, session: Session): CoreSessionItem?
}
