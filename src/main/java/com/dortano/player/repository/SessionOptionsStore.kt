/*
 * Passes session options, which may be null, from a setter to an observing flow.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow
import playback.session2.SessionOptions

internal interface SessionOptionsStore {
    fun observeSessionOptions(): Flow<SessionOptions?>
    fun setSessionOptions(sessionOptions: SessionOptions?)
}
