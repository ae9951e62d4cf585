/*
 * Declares a suspending track selection by id with nullable language and audio-description
 * arguments.
 */
package com.dortano.player.usecase

interface SelectAudioTrackUseCase {
    suspend fun selectAudioTrack(
        id: Int,
        language: String?,
        hasAudioDescription: Boolean?
    )
}
