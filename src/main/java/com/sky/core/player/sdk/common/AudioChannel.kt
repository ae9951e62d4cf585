/*
 * Lists the audio channel kinds a track can carry, with a helper for building sets of them.
 */
package com.sky.core.player.sdk.common

import java.util.EnumSet

/**
 * Enum class representing different types of audio channels.
 */
enum class AudioChannel {
  MAIN,
  ALTERNATE,
  SUPPLEMENTARY,
  COMMENTARY,
  DUB,
  EMERGENCY,
  CAPTION,
  SUBTITLE,
  SIGN,
  DESCRIBES_VIDEO,
  DESCRIBES_MUSIC_AND_SOUND,
  ENHANCED_DIALOG_INTELLIGIBILITY,
  TRANSCRIBES_DIALOG,
  EASY_TO_READ,
  TRICK_PLAY;

  companion object {
    /**
     * Returns a new, empty, mutable set on every call.
     */
    fun emptySet(): EnumSet<AudioChannel> = EnumSet.noneOf(AudioChannel::class.java)
  }
}
