/*
 * Decodes an integer bitmask into the set of audio channels whose flag bits are set, one bit per
 * channel in enum order.
 */
package com.sky.core.player.sdk.common

import java.util.EnumSet

/**
 * Bits above 0x4000 are ignored: 0x0003 yields MAIN and ALTERNATE, and 0 yields an empty set.
 */
fun Int.fromBitmask(): EnumSet<AudioChannel> {
  val set = AudioChannel.emptySet()

  addIfSet(this, set, 0x0001, AudioChannel.MAIN)
  addIfSet(this, set, 0x0002, AudioChannel.ALTERNATE)
  addIfSet(this, set, 0x0004, AudioChannel.SUPPLEMENTARY)
  addIfSet(this, set, 0x0008, AudioChannel.COMMENTARY)
  addIfSet(this, set, 0x0010, AudioChannel.DUB)
  addIfSet(this, set, 0x0020, AudioChannel.EMERGENCY)
  addIfSet(this, set, 0x0040, AudioChannel.CAPTION)
  addIfSet(this, set, 0x0080, AudioChannel.SUBTITLE)
  addIfSet(this, set, 0x0100, AudioChannel.SIGN)
  addIfSet(this, set, 0x0200, AudioChannel.DESCRIBES_VIDEO)
  addIfSet(this, set, 0x0400, AudioChannel.DESCRIBES_MUSIC_AND_SOUND)
  addIfSet(this, set, 0x0800, AudioChannel.ENHANCED_DIALOG_INTELLIGIBILITY)
  addIfSet(this, set, 0x1000, AudioChannel.TRANSCRIBES_DIALOG)
  addIfSet(this, set, 0x2000, AudioChannel.EASY_TO_READ)
  addIfSet(this, set, 0x4000, AudioChannel.TRICK_PLAY)

  return set
}

private fun addIfSet(bitmask: Int, set: EnumSet<AudioChannel>, bit: Int, channel: AudioChannel) {
  // Requires every bit of the flag to be present; each flag here has a single bit.
  if (bitmask and bit == bit) {
    set.add(channel)
  }
}
