package com.comcast.helio.api.player.trackselection

/** Helio's verdict on one audio track (one class: media.audio.AudioTrackEligibility). */
typealias AudioTrackEligibility = media.audio.AudioTrackEligibility
