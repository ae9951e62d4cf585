/*
 * Exposes the muted flag as a state flow with a setter.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.StateFlow

interface MuteStore {
    fun observeMuted(): StateFlow<Boolean>
    fun setMuted(isMuted: Boolean)
}
