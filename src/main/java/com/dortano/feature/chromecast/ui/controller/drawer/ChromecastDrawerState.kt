/*
 * Holds everything the Chromecast drawer renders as one immutable UiState snapshot. Volume,
 * progress, media tracks, quality and sports consent are grouped as nested states. As a data
 * class, it is compared by value and updated through copy.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import com.dortano.ui.arch.UiState
import mediaquality.MediaQualityState
import mediatracks.MediaTracksState
import app.chromecast.ChromecastProgressState
import app.chromecast.sportsconsent.SportsConsentState

/**
 * The defaults describe the drawer before any session data is set: null device name, empty title
 * and image, Loading playback, playback controls shown, nothing selected, and HUD type None.
 */
data class ChromecastDrawerState(
    val deviceName: String? = null,
    val title: String = "",
    val imageUrl: String = "",
    val isTracksButtonSelected: Boolean = false,
    val hasDalreLor: Boolean = false,
    val isDalreLorSelected: Boolean = false,
    val isSoundButtonSelected: Boolean = false,
    val hasPlaybackControls: Boolean = true,
    val sportsConsentState: SportsConsentState = SportsConsentState(),
    val draleBexAgeRating: String? = null,
    val ageRatingPromptPin: String = "",
    val isAreYouStillWatchingVisible: Boolean = false,
    val playbackState: PlaybackState = PlaybackState.Loading,
    val volumeState: ChromecastVolumeState = ChromecastVolumeState(),
    val progressState: ChromecastProgressState = ChromecastProgressState(),
    val mediaTracksState: MediaTracksState = MediaTracksState(),
    val mediaQualityState: MediaQualityState = MediaQualityState(),
    val chromecastHudType: ChromecastHudType = ChromecastHudType.None,
) : UiState
