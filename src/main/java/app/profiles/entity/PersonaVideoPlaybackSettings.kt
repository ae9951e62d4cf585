/*
 * Video playback preferences as nullable flags, so each can be unset rather than true or false.
 */
package app.profiles.entity

data class PersonaVideoPlaybackSettings(
    val vodChannelStartTitleAtBeginning: Boolean?,
    val autoplay: Boolean?,
    val disableBingeAutoplay: Boolean?,
)
