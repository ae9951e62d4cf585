package com.dortano.player.engine

import com.dortano.player.extensions.transform
import com.dortano.player.models.Session
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import playback.DeviceAvailability
import app.playback.PlaybackItem
import common.result.Result
import app.audio.Track
import kotlin.time.Duration

internal class PlayerEngineImpl {

    companion object {
        private const val TAG = "PlayerEngine"
    }

    private inner class ExecuteEventCoroutine(
        private val thisWith: PlaybackEngine,
        private val playlistPlaybackEngine: PlaylistEngine?,
        private val singleItemPlaybackEngine: SourceItemHandler?,
    ) {

        @Suppress("LongMethod", "CyclomaticComplexMethod")
        suspend operator fun invoke(command: Command) {
            when (command) {
                is Command.Restart -> {
                    // The index is read before waiting on the queued item, so the replaced slot is
                    // the one that was current when the restart began.
                    val index = playlist.currentIndex
                    val item = queuedItemFlow().firstOrNull() ?: return
                    // Restart options start from defaults and take only what the command's block
                    // sets, so each restart is configured independently of earlier ones.
                    val restartOptions = RestartConfig.Options().apply(command.options)
                    val source = item.source.copy { session ->
                        applySessionOptions(
                            restartOptions,
                            this@PlayerEngineImpl,
                            item = item,
                            session = session,
                        )
                    }
                    // The rebuilt source replaces the existing entry at the same index, so the
                    // playlist length and order stay the same.
                    playlist.replace(source, index)
                    val restartedItem = item.copy(source = source)
                    if (usePlaylistEngine) {
                        // Stopping the playlist is launched in the engine scope and not awaited,
                        // so the restart below is issued without waiting for the stop to finish.
                        coroutineScope.launch { stopPlaylist() }
                        runOnPlaylistEngine { restartPlaylist(index, restartedItem) }
                    } else {
                        restartSingleItemEngine()
                        Logger.debug(tag = TAG) { "Single item engine restarted" }
                    }
                    // Listeners get the rebuilt source, carrying the new session options, in both
                    // engine modes.
                    onSourceChanged(restartedItem.source)
                }

                Command.Resume -> {
                    thisWith.resume()
                    Logger.debug(tag = TAG) { "Playback resumed" }
                }

                Command.Pause -> {
                    thisWith.pause()
                    Logger.debug(tag = TAG) { "Playback paused" }
                }

                is Command.Seek -> {
                    thisWith.seekBy(command.duration)
                    Logger.debug(tag = TAG) { "Sought to ${command.duration}" }
                }

                is Command.SetMuteState -> {
                    thisWith.setMuteState(command.state)
                    Logger.debug(tag = TAG) { "Set mute state to ${command.state}" }
                }

                is Command.SetVolumeLevel -> {
                    thisWith.setVolume(command.volumeLevel)
                }

                is Command.SetMediaTrack -> {
                    when (val track = command.mediaTrack) {
                        is Track.Audio -> {
                            // The language preference is saved before the track is selected, so it
                            // applies even when the selection is made on the engine.
                            mediaPreferences.setAudioLanguage(
                                track.languageCode,
                                track.isSelected,
                            )
                        }

                        is Track.Subtitle -> {
                            mediaPreferences.setSubtitleLanguage(track.languageCode)
                        }
                    }

                    thisWith.selectTrack(command.mediaTrack)

                    Logger.debug(tag = TAG) { "Media track set: ${command.mediaTrack}" }
                }

                is Command.ChangeSubtitleOffset -> thisWith.setSubtitleOffset(command.offset)

                is Command.GetThumbnail -> thisWith.getThumbnail(command.position)

                is Command.Release -> {
                    if (usePlaylistEngine) {
                        playlistPlaybackEngine?.clearPlaylist()
                    } else {
                        singleItemPlaybackEngine?.stop()
                    }
                    // The engines are stopped before the scope is cancelled; cancelling first
                    // would also cancel any work they launch in it.
                    coroutineScope.cancel()
                    // After release the state is Idle at index 0, whatever index was current
                    // before.
                    state.update { QueueState.Idle(null, 0, DeviceAvailability()) }
                    Logger.debug(tag = TAG) { "Player Engine released" }
                }

                /**
                 * Lifecycle
                 */
                is Command.LifecycleCommand.Prefetch -> {
                    val index = command.index
                    val result = prefetch(index)
                    if (result is Result.Success) {
                        val item = result.value
                        // Only the single item engine receives the prefetched item; a failed
                        // prefetch is logged and changes nothing.
                        singleItemPlaybackEngine?.setPrefetchedItem(item)
                        Logger.debug(tag = TAG) { "Prefetch success for ${item.metadata.type} with position $index" }
                    }
                    if (result is Result.Failure) {
                        Logger.warn(result.error) { "Failed to prefetch position $index" }
                    }
                }

                is Command.LifecycleCommand.Start -> schedule("start") {
                    singleItemPlaybackEngine?.start()
                }

                Command.LifecycleCommand.Stop -> {
                    singleItemPlaybackEngine?.stop()
                }

                /**
                 * Playlist
                 */
                is Command.PlaylistCommand.Initialize -> {
                    // Sources that fail to transform are logged and dropped, so items can be
                    // shorter than the playlist's sources.
                    val items = playlist.sources.mapNotNull { source ->
                        val result = source.transform(playbackSourceProviderFactories)
                        if (result is Result.Failure) {
                            Logger.warn(tag = TAG) {
                                "Failed to transform source in initializePlaylist: ${result.error.message}"
                            }
                        }
                        when (result) {
                            is Result.Success -> result.value
                            is Result.Failure -> null
                        }
                    }
                    // With nothing usable the command ends here, and neither the engine nor the
                    // playlist is prepared.
                    if (items.isEmpty()) {
                        Logger.warn(tag = TAG) { "No items to initialize playlist with" }
                        return
                    }
                    playlistPlaybackEngine?.initialize(items, command.position)
                    Logger.debug(tag = TAG) {
                        "Initialized playlist with ${items.size} items on position ${command.position}"
                    }
                    playlist.prepare(command.position)
                }

                is Command.PlaylistCommand.Append -> {
                    // Failed sources are dropped; when every source fails, neither the engine nor
                    // the playlist gets anything.
                    val items = command.sources.mapNotNull { source ->
                        val result = source.transform(playbackSourceProviderFactories)
                        if (result is Result.Failure) {
                            Logger.debug(tag = TAG) { "Failed to transform source in append: ${result.error.message}" }
                        }
                        when (result) {
                            is Result.Success -> result.value
                            is Result.Failure -> null
                        }
                    }
                    if (items.isEmpty()) {
                        Logger.debug(tag = TAG) { "No items to append to playlist" }
                        return
                    }
                    playlistPlaybackEngine?.append(items)
                    // The playlist stores the untransformed sources while the engine gets the
                    // transformed items.
                    playlist.append(command.sources)
                    Logger.debug(tag = TAG) { "Appended ${items.size} items to playlist" }
                }

                is Command.PlaylistCommand.Activate -> {
                    schedule("activate") {
                        playlistPlaybackEngine?.activate(command)
                    }
                }

                Command.PlaylistCommand.Deactivate -> {
                    playlistPlaybackEngine?.stopPlayback()
                    Logger.debug(tag = TAG) { "Deactivated playlist" }
                }

                Command.PlaylistCommand.Next -> {
                    // The engine moves first and then the playlist's current position follows, so
                    // both stay on the same entry.
                    playlistPlaybackEngine?.playNext()
                    playlist.moveToNext()
                    Logger.debug(tag = TAG) { "Playlist next" }
                }

                Command.PlaylistCommand.Previous -> {
                    playlistPlaybackEngine?.playPrevious()
                    playlist.moveToPrevious()
                    Logger.debug(tag = TAG) { "Playlist previous" }
                }

                is Command.PlaylistCommand.Prepare -> {
                    // Without an index the current playlist position is prepared.
                    val index = command.index ?: playlist.currentIndex
                    playlistPlaybackEngine?.prepare(index)
                    playlist.prepare(index)
                    Logger.debug(tag = TAG) { "Playlist invoked to be Prepared at index $index" }
                }

                Command.PlaylistCommand.Stop -> {
                    playlistPlaybackEngine?.clearPlaylist()
                    Logger.debug(tag = TAG) { "Playlist stopped" }
                }
            }
        }

        /**
         * Builds the session used on restart and keeps existing session options unless the restart
         * overrides them.
         */
        private fun applySessionOptions(
            restartOptions: RestartConfig.Options,
            engine: PlayerEngineImpl,
            item: PlaybackItem,
            session: Session,
        ): Session {
            // A session without options starts from default options, so the copy below never works
            // on null.
            val options = session.options ?: Session.Options()
            return session.copy(
                options = options.copy(
                    autoPlayState = restartOptions.sessionOptions ?: options.autoPlayState,
                    startPosition = when (val position = restartOptions.startPosition) {
                        is RestartConfig.Options.StartPosition.StartFromZero -> Duration.ZERO
                        is RestartConfig.Options.StartPosition.KeepPosition ->
                            engine.playbackInfoState.value.timeline?.duration
                        is RestartConfig.Options.StartPosition.FixedPosition -> position.position
                    }
                        ?: item.source.session.options?.startPosition,
                ),
            )
        }
    }
}
