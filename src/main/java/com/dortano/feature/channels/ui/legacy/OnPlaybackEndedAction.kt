/*
 * Checks run in order: the origin must be a channels playback, the duration must reach the
 * threshold from `contentPosterLoader`, and the channel and schedule item must both be found in
 * `channelsState`. Any failed check returns without calling `featureConfig`.
 */
package com.dortano.feature.channels.ui.legacy

import bookmarks.usecase.SaveProgress.SaveProgressParams
import com.dortano.player.model.session.PlaybackOrigin
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Passes [playbackPosition] on for the matching channel schedule item,
 * once [playbackDuration] has reached the configured minimum.
 */
class OnPlaybackEndedAction(
    private val origin: PlaybackOrigin,
    private val playbackDuration: Duration,
    private val viewModel: LegacyChannelsViewModel,
    private val playbackPosition: Duration,
) {
    fun invoke() {
        if (origin !is PlaybackOrigin.Channels) return

        val maxDuration = viewModel.contentPosterLoader.get().maxPlaybackDuration()

        // The configured value has whole seconds and a nano part, and both are added, so 5 s plus
        // 500,000,000 ns gives a 5.5 second minimum.
        val minimumPlaybackDuration = maxDuration.seconds.seconds +
            maxDuration.nano.nanoseconds

        if (playbackDuration < minimumPlaybackDuration) return

        val channels = viewModel.channelsState.value

        val currentChannel = channels.firstOrNull { it.id == origin.channelId } ?: return

        // The schedule item is matched by its name against `scheduledItemId`, and the first match
        // wins.
        val currentScheduledItem = currentChannel.scheduleItems.firstOrNull {
            it.name == origin.scheduledItemId
        } ?: return

        viewModel.featureConfig(
            SaveProgressParams(
                channel = currentChannel,
                scheduleItem = currentScheduledItem,
                progress = playbackPosition,
            ),
        )
    }
}
