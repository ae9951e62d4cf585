/*
 * Data-only event that wraps a new AudioCapabilities value for subscribers.
 */
package com.comcast.helio.subscription

import androidx.media3.exoplayer.audio.AudioCapabilities

data class AudioCapabilitiesChangedEvent(val newAudioCapabilties: AudioCapabilities) : Event()
