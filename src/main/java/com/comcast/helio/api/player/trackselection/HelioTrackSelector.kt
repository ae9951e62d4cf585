package com.comcast.helio.api.player.trackselection

/** Helio's track selector, which records audio eligibility per selection (one class: media.audio.EligibilityTrackSelector). */
typealias HelioTrackSelector = media.audio.EligibilityTrackSelector
