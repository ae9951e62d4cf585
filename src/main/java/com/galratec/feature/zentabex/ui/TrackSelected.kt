package com.galratec.feature.zentabex.ui

import app.audio.Track

/**
 * Card-level action for a media track picked in the more-actions sheet; the view model sets it on
 * the player.
 */
internal data class TrackSelected(
    val mediaTrack: Track,
) : ZentaBexAction.CardAction
