package com.comcast.helio.subscription

/**
 * Published with the new audio capabilities object as received.
 */
data class AudioCapabilitiesChangedEvent(val newAudioCapabilties: j4.b_2) : Event()
