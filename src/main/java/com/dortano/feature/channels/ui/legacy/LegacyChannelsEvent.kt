package com.dortano.feature.channels.ui.legacy

/** One-off requests of the legacy channels' view model to its fragment. */
sealed class LegacyChannelsEvent {
    /** Playback needs the device's location: the fragment asks for the permission. */
    data object RequestLocationPermission : LegacyChannelsEvent()
}
